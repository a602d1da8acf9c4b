/*
 * Runs on the main thread after a tap on the new-leads row. With three or fewer new leads, all of
 * them are already drawn on the dashboard, so it scrolls to the anchor's bottom minus the header's
 * bottom. With more, it opens MoreLeadsActivity filtered to new leads.
 */
package garmevo.infogeonlib.Activity;

import android.content.Intent;

class NewLeadsScrollRunnable implements Runnable {
    final NewLeadsClickListener clickListener;

    NewLeadsScrollRunnable(NewLeadsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        if (clickListener.newLeadsTotal <= 3) {
            int targetBottom = clickListener.outer.leadsSectionAnchor.getBottom();
            int headerBottom = clickListener.outer.newLeadsHeader.getBottom();
            clickListener.outer.scrollView.smoothScrollTo(0, targetBottom - headerBottom);
        } else {
            Intent intent = new Intent(clickListener.outer.getActivity(), MoreLeadsActivity.class);
            intent.putExtra("filter", "newleads");
            clickListener.outer.startActivity(intent);
        }
    }
}
