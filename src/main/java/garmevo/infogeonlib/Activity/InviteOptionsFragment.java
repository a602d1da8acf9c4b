/*
 * Configures the invite options screen through views that belong to the host activity. It uses
 * InviteUserActivity's shared title text view as the invite button and chooses between showing the
 * group layout or the individual layout. Because the views are looked up through getActivity(),
 * this work runs in onActivityCreated, after the activity's view hierarchy exists; onCreateView
 * only inflates the fragment's own layout.
 */
package garmevo.infogeonlib.Activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import app.res.AnimRes;
import app.res.IdRes;
import app.res.PrimaryResourceIds;
import app.res.ResourceIds;

public class InviteOptionsFragment extends Fragment {

    CustomFontTextView inviteButton;
    LinearLayout groupLayout,individualLayout;
    private SharedPreferences prefs;


   @Override
    public void onActivityCreated(Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);
       inviteButton = (CustomFontTextView) getActivity().findViewById(IdRes.inviteButton);
       // The activity's shared button replaces the looked-up view
       inviteButton = InviteUserActivity.titleText;
       inviteButton.setEnabled(true);
       inviteButton.setText(getResources().getString(ResourceIds.inviteText));
       // A tap opens UserSearchActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the host. The
       // transition animations are set afterwards, so they apply to this finish and start.
       inviteButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent i = new Intent(getActivity(), UserSearchActivity.class);
               i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(i);
               getActivity().finish();
               getActivity().overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim);
           }
       });


       groupLayout = (LinearLayout)getActivity().findViewById(IdRes.groupLayout);
       individualLayout = (LinearLayout) getActivity().findViewById(IdRes.individualLayout);

       // Role values are compared as text. Role "8" defers to UserSearchActivity.approvalStatus:
       // "1" shows only the group layout and "0" shows only the individual one. Role "6" always
       // shows the individual layout. Any other role or status leaves both layouts as they were
       // inflated.
       prefs = getActivity().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
       String role = prefs.getString("role","");
       if(role.equals("8")){
           if(UserSearchActivity.approvalStatus.equals("1")){
               individualLayout.setVisibility(View.GONE);
               groupLayout.setVisibility(View.VISIBLE);
           }
           else if(UserSearchActivity.approvalStatus.equals("0")){
               individualLayout.setVisibility(View.VISIBLE);
               groupLayout.setVisibility(View.GONE);
           }
       }
        else if(role.equals("6")){
           individualLayout.setVisibility(View.VISIBLE);
           groupLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(PrimaryResourceIds.inviteOptionsFragment,container, false);

    }
}
