/*
 * Second step of an invite flow: shows the values of UserSearchActivity.groupNames as a checkable
 * list, re-ticks rows from UserSearchActivity.checkedPositions, and turns the shared title button
 * into a submit action. Submitting collects the ticked names into selectedNames and their group
 * ids into UserSearchActivity.filterList, then moves forward to InviteSummaryFragment. A
 * left-to-right fling on the list, the content layout or the scroll view goes back to
 * InviteFragmentOne. State passes between the steps through static fields, and onActivityCreated
 * depends on emptyMessage having been bound in onCreateView, which the fragment lifecycle runs
 * first.
 */
package garmevo.infogeonlib.Activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import app.res.AnimId;
import app.res.IdRes;
import app.res.PrimaryResourceIds;

import garmevo.infogeonlib.CustomFonts.CustomFontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class InviteFragmentTwo extends Fragment {

    //** UI elements
    ListView userList;
    /**
     * InviteSummaryFragment reads this static list to number the chosen groups. It is created anew
     * in every onActivityCreated, so each visit to this step starts it empty.
     */
    static ArrayList<String> selectedNames;
    CustomFontTextView emptyMessage;
    RelativeLayout container;
    Fragment currentFragment;
    CustomFontTextView submitButton;
    NestedScrollView scrollView;
    static HashMap<String, String> userMap;
    /**
     * The ListView's own checked-state array, captured on submit and handed back to
     * UserSearchActivity so a later visit can restore the ticks.
     */
    static SparseBooleanArray checkedPositions;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        selectedNames = new ArrayList<>();
        userMap = new HashMap<>();

        // From here userMap refers to the same map object as UserSearchActivity.groupNames, and
        // its values are the labels that get listed.
        userMap = UserSearchActivity.groupNames;

        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();

        // keyList and valueList are filled in the same loop, so index i in one matches index i in
        // the other. Only valueList feeds the adapter.
        Set<String> keys = userMap.keySet();

        for(String key: keys) {
            keyList.add(key);
            valueList.add(userMap.get(key));
        }

        userList = (ListView)getActivity().findViewById(IdRes.idUserList);

        // Each row uses android.R.id.text1 inside the group row layout to show one value.
        ArrayAdapter<String> userAdapter = new ArrayAdapter<String>(getActivity(), PrimaryResourceIds.layoutGroupListItem, android.R.id.text1, valueList);

        userList.setAdapter(userAdapter);

        //** If there are no groups
        if(keys.size()==0) {

            emptyMessage.setVisibility(View.VISIBLE);
            userList.setVisibility(View.GONE);
        }

        else {
            emptyMessage.setVisibility(View.GONE);
            userList.setVisibility(View.VISIBLE);
        }

        //** Select checked items if any
        SparseBooleanArray checked = UserSearchActivity.checkedPositions;

        // Ticks are restored by row position, so a tick comes back on the same name only while the
        // map yields its entries in the same order as on the earlier visit.
        for(int j = 0; j< valueList.size(); j++) {

            if(checked.get(j))
                userList.setItemChecked(j, true);
        }

        submitButton = (CustomFontTextView) getActivity().findViewById(IdRes.idSubmit);

        submitButton = InviteUserActivity.titleText;

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int itemCount = userList.getCount();

                // For example, ticking rows 0 and 2 gives get(0)=true, get(1)=false and
                // get(2)=true.
                checkedPositions = userList.getCheckedItemPositions();

                //** Reset the group filter list
                if(UserSearchActivity.filterList.size()!=0)
                    UserSearchActivity.filterList.clear();

                // For each ticked row, the shown name goes into selectedNames and is also looked
                // up in UserSearchActivity.groupKeys to find the id added for filtering.
                for (int i = 0; i < itemCount; i++) {
                    if (checkedPositions.get(i)) {
                        selectedNames.add(userList.getItemAtPosition(i).toString());
                        //** Add id of the group to list for filteration
                        String groupId= UserSearchActivity.groupKeys.get(userList.getItemAtPosition(i).toString());
                        UserSearchActivity.filterList.add(groupId);
                    }
                }

                // Stored back so the next onActivityCreated can re-tick these rows.
                UserSearchActivity.checkedPositions = checkedPositions;

                currentFragment = new InviteSummaryFragment();
                // Create new fragment and transaction
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(AnimId.animEnterForward, AnimId.animExitForward);
                fragmentTransaction.replace(IdRes.idFragmentContainer, currentFragment);
                // Putting the step on the back stack lets the back key return here from the
                // summary.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(PrimaryResourceIds.layoutInviteGroups, container, false);


        userList = (ListView) rootView.findViewById(IdRes.idUserList);
        this.container = (RelativeLayout) rootView.findViewById(IdRes.idContentLayout);
        scrollView = (NestedScrollView) rootView.findViewById(IdRes.idScrollView);
        emptyMessage = (CustomFontTextView) rootView.findViewById(IdRes.idEmptyMessage);

        //** Bind view for swipe gesture back
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            // Returning true from onDown keeps the GestureDetector tracking the gesture, and
            // without it onFling is never reported.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // Distances are MotionEvent pixels and velocity is pixels per second. For example,
                // a move from x=50 to x=200 with 30 px of vertical drift at velocityX 800 passes
                // the drift check (30 ≤ 200), the distance check (150 > 100) and the speed check
                // (800 > 200), so it goes back.
                final int SWIPE_MIN_DISTANCE = 100;
                final int SWIPE_MAX_OFF_PATH = 200;
                final int SWIPE_THRESHOLD_VELOCITY = 200;

                // Detect horizontal swipe
                Log.i("", "onFling has been called!");

                // Any exception in here is swallowed, and the method falls through to the
                // superclass result.
                try {
                    // More than 200 px of vertical drift does not count as a horizontal swipe.
                    if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                        return false;
                    // right to left swipe is ignored
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    }
                    // left to right swipe
                    else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                        currentFragment = new InviteFragmentOne();
                        // Create new fragment and transaction for previous fragment
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(AnimId.animEnterBack, AnimId.animExitBack);
                        fragmentTransaction.replace(IdRes.idFragmentContainer, currentFragment);
                        fragmentTransaction.addToBackStack(null);

                        fragmentTransaction.commit();
                        InviteFragmentOne.savedIndex = 1;
                    }
                } catch (Exception e) {

                }

                return super.onFling(e1, e2, velocityX, velocityY);
            }

        });

        // Fragment content on touch listeners
        userList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        this.container.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Fragment content on touch listeners
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        return rootView;
    }
}
