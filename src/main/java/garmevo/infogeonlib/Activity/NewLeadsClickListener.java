/*
 * Handles a tap on the new-leads row by posting a NewLeadsScrollRunnable to the fragment's
 * main-thread handler, carrying the new-lead count captured at refresh time.
 */
package garmevo.infogeonlib.Activity;

import android.view.View;

class NewLeadsClickListener implements View.OnClickListener {
    final LeadsDashboardFragment outer;
    final int newLeadsTotal;

    NewLeadsClickListener(LeadsDashboardFragment fragment, int newLeadsCount) {
        this.outer = fragment;
        this.newLeadsTotal = newLeadsCount;
    }

    @Override
    public void onClick(View view) {
        outer.mainHandler.post(new NewLeadsScrollRunnable(this));
    }
}
