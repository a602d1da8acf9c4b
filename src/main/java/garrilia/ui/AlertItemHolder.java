/*
 * Renders one alert row of the expandable alert list and handles the actions on it. bind clears
 * the row's content container and rebuilds it from the bean: for type "exceptions" each message
 * line becomes a label plus a clickable number that opens the call/SMS dialog, and for type
 * "Alert" the message is a JSON array of question rows with media, map or plain answers. Every
 * bound row ends with a time stamp. The delete icon, when a network is available, asks for
 * confirmation and then removes the alert from Firebase and from the local chat table.
 */
package garrilia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import garmevo.infogeonlib.Activity.GarriLiaDataActivity;
import garmevo.infogeonlib.POJO.GarriLiaDataBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import com.google.firebase.database.FirebaseDatabase;

import utils.AppUtils;
import network.ApiService;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.ResourceIds;
import app.database.LocalDatabase;

/**
 * Holder for a single instant alert item
 * <p>
 */
public class AlertItemHolder extends BaseAlertHolder {

    private TextView messageView,typeView;

    /**
     * Static, so every holder shares one copy; each constructor overwrites them with the current
     * session headers, and the media click handler reads them when it resolves a media path.
     */
    private static String cookie,authToken;
    LinearLayout contentLayout;
    private ImageView  expandIcon,  deleteIcon;
    /**
     * Request code that CallDialogListener passes when it asks for CALL_PHONE.
     */
    public static int CALL_PERMISSION_REQUEST_CODE = 99;
    private SharedPreferences prefs;
    SharedPreferences.Editor editor;
    LocalDatabase chatHelper;
    String userId="";
    /**
     * Shared by all holders; CallDialogListener and SmsDialogListener store the chosen number here
     * just before they call or open SMS.
     */
    public static String lastDialedNumber = "0";
    Context context;
    public AlertItemHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        messageView=itemView.findViewById(IdRes.message);
        typeView=itemView.findViewById(IdRes.msgType);
        contentLayout=itemView.findViewById(IdRes.question_linear);

        expandIcon=itemView.findViewById(IdRes.more);

        deleteIcon=itemView.findViewById(IdRes.deletebtn);
        // The user id is read once, at construction, and later forms part of the Firebase path
        // that deleteAlert removes.
        prefs = itemView.getContext().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        userId = prefs.getString("uid", "");
        editor = prefs.edit();
        HashMap<String, String> headers = AppUtils.getSessionHeaders(context);
        cookie = headers.get("Cookie");
        authToken = headers.get("token");


    }



    /**
     * ACTION_CALL dials at once and needs CALL_PHONE granted; CallDialogListener checks the
     * permission before it calls this.
     */
    @SuppressLint("MissingPermission")
    public static void callNumber(Context context,String number) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));

        context.startActivity(intent);
    }
    /**
     * ACTION_VIEW on an sms: URI only opens a messaging app with the number and a prefilled body;
     * the user still sends the message there.
     */
    @SuppressLint("MissingPermission")
    public static void sendSms(Context context,String number) {
        Uri sendSmsTo = Uri.parse("sms:"+number);
        Intent sms =new Intent(Intent.ACTION_VIEW,sendSmsTo);
        sms.putExtra("sms_body", context.getResources().getString(ResourceIds.sms_body_text));
        context.startActivity(sms);
    }

    /**
     * Builds the confirmation dialog; only its positive button deletes anything. Any exception
     * while building or showing it is caught here, and then no dialog appears.
     */
    private void showDeleteDialog(String desc, final GarriLiaDataBean bean) {
        try{

            String dialMessage = context.getString(ResourceIds.delete_dialog_message);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            chatHelper =new LocalDatabase(context);
            builder.setIcon(DrawableRes.dialog_icon).setCancelable(false)
                    .setTitle(context.getResources().getString(ResourceIds.delete_dialog_title))
                    .setMessage(dialMessage)

                    .setCancelable(true)
                    .setPositiveButton(context.getResources().getString(ResourceIds.delete_dialog_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The Firebase node is removed first; the local chat row keyed
                                    // by the same chat and Firebase ids is deleted right after.
                                    deleteAlert(desc,bean);
                                String chatMessageId = bean.getChatId();
                                String FireBaseId = bean.getFirebaseId();
                                    chatHelper.deleteChat(chatMessageId,FireBaseId);


                                }

                            })

                    .setNegativeButton(context.getResources().getString(ResourceIds.delete_dialog_dismiss), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.show();
        }catch (Exception e){

        }
    }


    private void deleteAlert(String desc, GarriLiaDataBean bean) {

        // Removes the node at InstantAlerts / firebaseId / userId / chatId, so the ids of the bean
        // and the stored uid together pick the entry.
        FirebaseDatabase.getInstance().getReference().child("InstantAlerts").child(bean.getFirebaseId()).child(userId)
                .child(bean.getChatId())
                          .removeValue();

    }

    public void bind(final GarriLiaDataBean bean) {
        // Literal backslash-n sequences become real line breaks before splitting, so "A-1\\nB-2"
        // yields the two lines "A-1" and "B-2".
        String[] msgs=bean.getMessage().replace("\\n","\n").split("\n");
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.setMargins(5,10,0,5);

        final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp1.setMargins(5,0,0,5);



        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(60,60);

        // Holders are recycled, so views added for an earlier bean must go before new ones are
        // added.
        contentLayout.removeAllViews();

        messageView.setText(bean.getMessage());
        typeView.setVisibility(View.VISIBLE);

        // The type is matched ignoring case here but exactly for "Alert" below; other types show
        // only the message text and the time row.
        if(bean.getType().equalsIgnoreCase("exceptions"))
        {   //exception

            expandIcon.setVisibility(View.GONE);
            for(int i=0;i<msgs.length;i++)
            {

                final LinearLayout contentLayout1 =new LinearLayout(context);
                LinearLayout.LayoutParams layertParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                contentLayout1.setLayoutParams(layertParmas);
                contentLayout1.setOrientation(LinearLayout.HORIZONTAL);

                // "A-123" splits into "A" and "123": the first view shows "A - " and the second,
                // link-colored view shows "123".
                String[] displayText = msgs[i].split("-");
                TextView tv =new TextView(context);
                String strHelp = displayText[0]+" - ";
                tv.setText(strHelp);
                tv.setTextSize(15);
                tv.setLayoutParams(lp);
                tv.setTextIsSelectable(true);

                contentLayout1.addView(tv);

                TextView tv1 =new TextView(context);

                // A line without a dash leaves the second view empty and gets no click listener,
                // which keeps parts[1] present for PhoneOptionsClickListener.
                tv1.setText(displayText.length >= 2 ? displayText[1] : "");
                tv1.setTextSize(15);
                tv1.setLayoutParams(lp);
                tv1.setTextColor(context.getResources().getColor(ColorRes.link_text));
                tv1.setTextIsSelectable(true);

                contentLayout1.addView(tv1);

                if (displayText.length >= 2) {
                    tv1.setOnClickListener(new PhoneOptionsClickListener(this, displayText));
                }

                contentLayout.addView(contentLayout1);

                // Dividers go only between lines, so n lines get n-1 dividers.
                if(i!=msgs.length-1)
                {
                    View v = new View(context);
                    v.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,1));
                    v.setBackgroundColor(context.getResources().getColor(ColorRes.divider));
                    v.setPadding(5,0,0,0);

                    contentLayout.addView(v);
                }
            }
        }
        else if(bean.getType().equals("Alert"))
        {   //alert form handling
            expandIcon.setVisibility(View.VISIBLE);
            typeView.setVisibility(View.GONE);

            JSONArray jarr;
            try {
                // Here the message must be a JSON array of objects, each with "Question" and
                // "Type", plus "Answer" or "Lat" and "Lng" depending on the type.
                jarr = new JSONArray(bean.getMessage());
                int len=jarr.length();
                for(int k=0;k<len;k++)
                {
                    JSONObject obj=(JSONObject)jarr.get(k);
                    final String question=obj.getString("Question");
                    String type=obj.getString("Type");

                    // Media rows show the question and a "View photo", "View video" or "View
                    // audio" link.
                    if(type.equals("photo")||type.equals("video")||type.equals("audio"))
                    {
                        //add view media text
                        final String answer = obj.getString("Answer");
                        TextView tv=new TextView(context);
                        tv.setText(question);
                        tv.setTextSize(13);
                        tv.setLayoutParams(lp);
                        contentLayout.addView(tv);


                        TextView mediaTv=new TextView(context);
                        mediaTv.setText("View "+type);
                        mediaTv.setTextColor(context.getResources().getColor(ColorRes.link_text));
                        mediaTv.setPaintFlags(mediaTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        mediaTv.setTextSize(13);
                        mediaTv.setLayoutParams(lp);
                        contentLayout.addView(mediaTv);

                        mediaTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Answer holds the media path; the resolved URL goes to
                                // GarriLiaDataActivity as "url".
                                String url = ApiService.registerS3CloudPath(cookie,authToken,answer);
                                Intent callIntent = new Intent(context, GarriLiaDataActivity.class);
                                callIntent.putExtra("url", url);
                                context.startActivity(callIntent);
                            }
                        });

                    }
                    else if(type.equals("geo"))
                    {

                        // add view for geo location text
                        final String lat=obj.getString("Lat");
                        final String lng=obj.getString("Lng");
                        TextView tv=new TextView(context);
                        tv.setText(question);
                        tv.setTextSize(13);
                        tv.setLayoutParams(lp);
                        contentLayout.addView(tv);

                        TextView geoTv=new TextView(context);
                        geoTv.setText(lat+", "+lng);
                        geoTv.setTextColor(context.getResources().getColor(ColorRes.link_text));
                        geoTv.setTextSize(13);
                        geoTv.setLayoutParams(lp);
                        contentLayout.addView(geoTv);

                        geoTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String uri = "geo:" +lat+","+lng;
                                // Lat "1.5", lng "2.5" and question "Q" give
                                // geo:1.5,2.5?q=1.5%2C2.5(Q)&z=16, a pin labeled with the question
                                // at zoom level 16.
                                String uri2 = uri + "?q=" + Uri.encode(lat+","+lng+"(" + question + ")")+"&z=16";
                                // startActivity throws when no app handles the geo URI; the catch
                                // turns that into a toast.
                                try {

                                    Uri loc = Uri.parse(uri2);
                                    Intent loc_intent = new Intent(Intent.ACTION_VIEW, loc);
                                    context.startActivity(loc_intent);

                                }catch (Exception s){
                                    Toast.makeText(context, "Maps not avaliable",
                                            Toast.LENGTH_SHORT).show();
                                }



                            }
                        });
                    }
                    else{

                        //add view for answer

                        String answer=obj.getString("Answer");
                        TextView tv=new TextView(context);
                        // trim drops outer spaces, for example when the answer is empty.
                        String strNew = question + ": " + answer;
                        tv.setText(strNew.trim());
                        tv.setTextSize(13);
                        tv.setLayoutParams(lp);
                        contentLayout.addView(tv);

                    }
                    // As above, a divider follows each row except the last.
                    if(k!=len-1)
                    {
                        View v = new View(context);
                        v.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,1));
                        v.setBackgroundColor(context.getResources().getColor(ColorRes.divider));
                        v.setPadding(5,0,0,0);

                        contentLayout.addView(v);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        // The time is in seconds and is converted to milliseconds, so "3600" gives 3,600,000 ms. A
        // non-numeric value throws NumberFormatException out of bind.
        Date d=new Date(Long.parseLong(bean.getTime())*1000);
        // Formatted in the device's default time zone and locale, with no date part.
        SimpleDateFormat formatter2 = new SimpleDateFormat("hh:mm a"); // show only time
        String time2= formatter2.format(d);
        System.out.println(time2);
        TextView timeTw=new TextView(context);
        timeTw.setText(time2);
        timeTw.setTextSize(10);
        timeTw.setGravity(Gravity.RIGHT);
        timeTw.setLayoutParams(lp1);
        contentLayout.addView(timeTw);

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network the click does nothing, so no dialog opens and nothing is
                // removed.
                if (AppUtils.isNetworkAvailable(v.getContext())) {

                    showDeleteDialog(bean.getChatId(), bean);
                }

            }
        });




    }

}
