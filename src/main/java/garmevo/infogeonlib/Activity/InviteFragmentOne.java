/*
 * Builds the first step of a user-invite form. The form has four fixed fields (given name, family
 * name, email, and phone with country code), a role dropdown, and one extra input per attribute
 * found in UserSearchActivity.allAttributes. onCreateView inflates the layout, binds the fixed
 * fields and wires live completeness checks that recolor the title. onActivityCreated then builds
 * the attribute inputs, restores earlier entries from static fields on UserSearchActivity and this
 * class, and makes the title view act as the "next" button. Tapping it validates the fixed fields,
 * copies every entry into shared static state and, on success, replaces this fragment with
 * InviteFragmentTwo. A contact-picker button fills the fixed fields from the device's contacts,
 * letting the user choose when a contact has several phones or emails.
 */
package garmevo.infogeonlib.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import utils.AppUtils;

import res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import res.LayoutRes;
import app.res.ResourceIds;

import garmevo.infogeonlib.CustomFonts.CustomFontEditTextView;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;

import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import permissions.PermissionHelper;

public class InviteFragmentOne extends Fragment
{
    /**
     * One input per attribute, in the order added to optionsContainer: a Spinner for option lists
     * or an EditText for free text. Position i here is paired with the key at the same index of
     * UserSearchActivity.sortedKeys.
     */
    ArrayList<View> dynamicViews ;
    ImageView contactPickButton ;
    CustomFontEditTextView givenNameField,familyNameField,phoneField,emailField ;
    LinearLayout optionsContainer ;
    ScrollView formScrollView ;
    CustomFontTextView labelFirst,labelSecond,labelThird,labelFourth,labelFifth ;
    /**
     * Result of the last validation run in the title click handler: 1 when every fixed field
     * passed, 0 when one failed. Only 1 leads on to the next fragment.
     */
    int validFlag = 1 ;
    /**
     * Phone and email taken from the picked contact. They are set directly when the contact has
     * exactly one, set by the dialog's radio buttons otherwise, and stay empty when it has none.
     */
    String selectedPhone="",selectedEmail="" ;
    /**
     * Given and family name read from the picked contact's structured-name rows.
     */
    String contactGivenName = "",contactFamilyName = "" ;
    TextView titleTextView ;
    int unusedCount = 0 ;
    /**
     * Maps each attribute name to its option map (option key to display text); it ends up
     * referring to UserSearchActivity.allAttributes.
     */
    static HashMap<String,HashMap<String, String>> optionsByField ;
    CountryCodePicker countryCodePicker ;
    /**
     * Parallel lists refilled on each title tap: the non-empty attribute entries, and the key at
     * the same position in UserSearchActivity.sortedKeys.
     */
    static ArrayList<String> selectedValues ;
    static ArrayList<String> selectedKeys ;
    /**
     * Position chosen in the role dropdown on the last title tap. It is static, so it survives the
     * fragment being recreated; it is -1 until a position has been saved, and it is reapplied in
     * onActivityCreated.
     */
    static int selectedSpinnerIndex = -1 ;
    static String selectedSpinnerLabel,selectedSpinnerValue ;
    Fragment nextFragment ;
    Spinner dropdownSpinner ;
    /**
     * Trimmed texts of the four fixed fields, captured on each title tap.
     */
    static String emailText,familyNameText,phoneText,givenNameText ;
    /**
     * Completeness flags for the four fixed fields, each 0 or 1. The title turns to the complete
     * color only when all four sum to 4.
     */
    int filledGivenName = 0,filledFamilyName = 0,filledEmail = 0,filledPhone = 0;
    /**
     * Pixels per density-independent pixel, read in onCreateView and used to size the dynamic
     * fields and the country code picker.
     */
    float displayDensity ;
    static int savedIndex ;
    /**
     * Runs after onCreateView, so the fields, optionsContainer and dynamicViews it uses are
     * already bound. It builds the attribute inputs, restores saved entries and wires the title as
     * the submit button.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleTextView = (TextView) getActivity().findViewById(IdRes.titleViewId);
        // The title view comes from the static InviteUserActivity.titleText, which replaces the
        // view found by id on the line above.
        titleTextView = InviteUserActivity.titleText;
        // Fresh lists each time the fragment's activity is created; the click handler below
        // refills them on each tap.
        selectedValues = new ArrayList<>() ;
        selectedKeys = new ArrayList<>() ;
        // The click handler is attached only when a title view exists; without one the form offers
        // no way forward.
        if(titleTextView != null)
        {
            titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                    // Closes the keyboard first, whether or not validation then passes.
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Without a network connection nothing is read or validated and an alert is
                    // shown instead, but the role selection further down is still saved.
                    if(AppUtils.isNetworkAvailable(getActivity()))
                    {
                        givenNameText = givenNameField.getText().toString().trim() ;
                        familyNameText = familyNameField.getText().toString().trim() ;
                        emailText = emailField.getText().toString().trim() ;
                        phoneText = phoneField.getText().toString().trim() ;
                        // Entries are copied into UserSearchActivity's static filters before
                        // validation, so the form is refilled from them even after a failed tap.
                        // The family name is stored in filterMobile and the phone in filterRole;
                        // the restore at the end of onActivityCreated reads them back from those
                        // same filters.
                        UserSearchActivity.filterName = givenNameText ;
                        UserSearchActivity.filterMobile = familyNameText ;
                        UserSearchActivity.filterEmail = emailText ;
                        UserSearchActivity.filterRole = phoneText ;
                        // The country code is stored in filterGroup and takes no part in
                        // validation.
                        UserSearchActivity.filterGroup = countryCodePicker.getSelectedCountryCode().toString().trim() ;
                        // Checks run in order and stop at the first failure, so only one field
                        // shows an error per tap. For example, an empty family name and an empty
                        // phone mark only the family name.
                        if (givenNameText.trim().equals(""))
                        {
                            givenNameField.setError(getString(ResourceIds.emptyGivenNameError));
                            validFlag = 0 ;
                        }

                        else if(familyNameText.trim().equals(""))
                        {
                            familyNameField.setError(getString(ResourceIds.emptyFamilyNameError));
                            validFlag = 0 ;
                        }

                        else if(emailText.trim().equals("") && UserSearchActivity.validateEmail.equalsIgnoreCase("1"))
                        {
                            emailField.setError(getString(ResourceIds.emptyEmailError));
                            validFlag = 0 ;
                        }

                        else if(!emailText.trim().equals("") && !AppUtils.isValidEmail(emailText.trim()))
                        {
                            emailField.setError(getString(ResourceIds.invalidEmailError));
                            validFlag = 0 ;
                        }

                        else if(phoneText.trim().equals(""))
                        {
                            phoneField.setError(getString(ResourceIds.emptyPhoneError));
                            validFlag = 0 ;
                        }

                        else
                        {
                            validFlag = 1 ;
                        }

                        // Attribute entries are collected whether or not validation passed.
                        selectedValues.clear();
                        selectedKeys.clear();
                        // Each entry is stored under sortedKeys at the same index, so the order of
                        // dynamicViews must match the order of sortedKeys.
                        for(int i=0; i<dynamicViews.size();i++)
                        {
                            View v1 = dynamicViews.get(i);
                            if (v1 instanceof Spinner)
                            {
                                Spinner spinner = (Spinner) v1;
                                String selectedOption = spinner.getSelectedItem().toString() ;
                                // A spinner still on its placeholder is skipped and leaves
                                // userKeys unchanged for its key. Otherwise the chosen display
                                // text is turned back into its option key through keysByValue.
                                if(!selectedOption.equals("Select an option"))
                                {
                                    selectedValues.add(selectedOption);
                                    selectedKeys.add(UserSearchActivity.sortedKeys.get(i));
                                    UserSearchActivity.userKeys.put(UserSearchActivity.sortedKeys.get(i),UserSearchActivity.keysByValue.get(selectedOption));
                                }
                            }

                            else if(v1 instanceof EditText)
                            {
                                EditText editText = (EditText) v1 ;
                                String selectedOption = editText.getText().toString().trim() ;

                                if(!selectedOption.trim().equalsIgnoreCase(""))
                                {
                                    selectedValues.add(selectedOption);
                                    selectedKeys.add(UserSearchActivity.sortedKeys.get(i));
                                }
                                // Text fields always write to userKeys, even when empty, so
                                // clearing a field also clears its stored value. Only non-empty
                                // text goes into selectedValues.
                                UserSearchActivity.userKeys.put(UserSearchActivity.sortedKeys.get(i),selectedOption);
                            }
                            // Hands the live views to UserSearchActivity so that a later
                            // onActivityCreated can copy their state into newly built views.
                            UserSearchActivity.viewList = dynamicViews ;
                        }

                        if(validFlag == 1)
                        {
                            // A new InviteFragmentTwo is created on each successful tap. The
                            // transaction goes on the back stack, so Back returns to this form.
                            nextFragment = new InviteFragmentTwo() ;

                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(AnimRes.slide_in_from_right,AnimRes.slide_out_to_left);
                            transaction.replace(IdRes.idFragmentContainer,nextFragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    }

                    else
                    {
                        AppUtils.showAlert(getActivity(),getResources().getString(ResourceIds.alertTitle),getString(ResourceIds.alertMessage));
                    }
                    // Saved after validation whether it passed or not, so returning to the form
                    // keeps the role. selectedSpinnerValue is the entry of
                    // UserSearchActivity.roleKeys at the same position as the chosen name in
                    // roleNames.
                    if(dropdownSpinner.getSelectedItem()!= null)
                    {
                        selectedSpinnerLabel = dropdownSpinner.getSelectedItem().toString();
                        selectedSpinnerValue = UserSearchActivity.roleKeys.get(dropdownSpinner.getSelectedItemPosition());
                        selectedSpinnerIndex = dropdownSpinner.getSelectedItemPosition();
                    }

                }
            });
        }

        // optionsByField ends up referring to UserSearchActivity.allAttributes, and the same map
        // is handed to InviteUserActivity.filterAttributes.
        optionsByField = new HashMap<>();
        optionsByField = UserSearchActivity.allAttributes;
        InviteUserActivity.filterAttributes = optionsByField ;

        ArrayList<String> optionFields = null ;
        try {
            // Copies the attribute names into a list so they can be sorted.
            Set<String> optionFieldSet = optionsByField.keySet();
            optionFields = new ArrayList<>();
            for(String key : optionFieldSet)
            {
                optionFields.add(key) ;
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Sorting case-insensitively after trimming gives a fixed display order. For example,
        // "color", "Brand" and " age" become " age", "Brand", "color".
        Collections.sort(optionFields,new CaseInsensitiveComparator());

        LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        // Each attribute adds exactly two children to optionsContainer, a label and then its
        // input; the restore step below depends on this pairing.
        for(int i=0;i<optionsByField.size();i++)
        {
            TextView fieldLabel = new TextView(getActivity());
            fieldLabel.setLayoutParams(lptv);
            fieldLabel.setPadding(0,15,0,0);
            fieldLabel.setTextColor(getResources().getColor(ColorRes.labelColor));
            fieldLabel.setText(optionFields.get(i) + " : ");
            optionsContainer.addView(fieldLabel);
            HashMap<String, String> options = optionsByField.get(optionFields.get(i));
            // A map whose single key is "is_options" gets a free-text field. Any other
            // single-entry map, and any map with more or fewer entries, gets a spinner, so an
            // empty map gives a spinner holding only the placeholder.
            if(options.size() == 1) {

                if (options.containsKey("is_options"))
                {
                    EditText editText = new CustomFontEditTextView(getActivity());
                    editText.setLayoutParams(lptv);
                    editText.setTextSize(14);
                    editText.setBackground(getResources().getDrawable(DrawableRes.fieldBackgroundDrawable));
                    // Converts 10dp to pixels, rounded to nearest. At density 2.0, 10 * 2.0 + 0.5
                    // = 20.5 truncates to 20, giving 40px side padding and 20px top and bottom.
                    int padSize = (int) (10 * displayDensity + 0.5f);
                    editText.setPadding(padSize*2, padSize, padSize*2, padSize);
                    editText.setSingleLine(true);
                    optionsContainer.addView(editText);
                    dynamicViews.add(editText);
                }


                else
            {
                Set<String> keys = options.keySet();
                ArrayList<String> values = new ArrayList<>();
                // The placeholder always sits at position 0. The option texts follow it in the
                // map's iteration order, not in sorted order.
                values.add(getString(ResourceIds.selectOptionText));
                for (String key : keys) {
                    values.add(options.get(key));
                }

                // The spinner is wrapped in a LinearLayout that carries the field background.
                // dynamicViews holds the spinner itself, while optionsContainer holds the wrapper.
                LinearLayout linearLayout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                linearLayout.setLayoutParams(lp);
                Spinner spinner = new Spinner(getActivity());
                linearLayout.setBackground(getResources().getDrawable(DrawableRes.fieldBackgroundDrawable));
                ArrayAdapter<String> dpnAdapter = new ArrayAdapter(getActivity(), LayoutRes.spinnerItemLayout, values);
                spinner.setLayoutParams(lp);
                spinner.setAdapter(dpnAdapter);
                linearLayout.addView(spinner);
                optionsContainer.addView(linearLayout);
                dynamicViews.add(spinner);
            }
            }

            else
            {
                // Option maps with several entries get a spinner built the same way as the
                // single-entry case above.
                Set<String> keys = options.keySet();
                ArrayList<String> values = new ArrayList<>();
                values.add(getString(ResourceIds.selectOptionText));
                for (String key : keys) {
                    values.add(options.get(key));
                }

                LinearLayout linearLayout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                linearLayout.setLayoutParams(lp);
                Spinner spinner = new Spinner(getActivity());
                linearLayout.setBackground(getResources().getDrawable(DrawableRes.fieldBackgroundDrawable));
                ArrayAdapter<String> dpnAdapter = new ArrayAdapter(getActivity(), LayoutRes.spinnerItemLayout, values);
                spinner.setLayoutParams(lp);
                spinner.setAdapter(dpnAdapter);
                linearLayout.addView(spinner);
                optionsContainer.addView(linearLayout);
                dynamicViews.add(spinner);
            }
        }
        // The role dropdown lists UserSearchActivity.roleNames; roleKeys at the same position
        // supplies the value saved on tap.
        ArrayList<String> roleNames = UserSearchActivity.roleNames;
        ArrayAdapter<String> dpnAdapter = new ArrayAdapter(getActivity(), LayoutRes.spinnerItemLayout, roleNames);
        dropdownSpinner.setAdapter(dpnAdapter);

        // Reapplies the role position saved by an earlier tap.
        if(selectedSpinnerIndex != -1)
        {
            dropdownSpinner.setSelection(selectedSpinnerIndex);
        }

        // Restore the values of the previously built option views
        if(UserSearchActivity.viewList.size() != 0)
        {
            // Old view i matches child i*2+1 of the new container. For i = 2, child 4 is the third
            // label and child 5 is its input. This lines up only when the attributes and their
            // order are the same as when viewList was saved.
            for(int i=0;i<UserSearchActivity.viewList.size();i++)
            {
               View oldView = UserSearchActivity.viewList.get(i);
               View newView = optionsContainer.getChildAt(i*2+1);
               if(oldView instanceof Spinner)
               {
                   Spinner spinner = (Spinner)oldView ;
                   int selectedPos = spinner.getSelectedItemPosition();
                   // Position 0 is the placeholder, so only real choices are copied. The matching
                   // new child is the wrapper LinearLayout, whose first child is the spinner.
                   if(selectedPos != 0)
                   {
                       LinearLayout linearLayout = (LinearLayout)newView ;
                       Spinner newSpinner = (Spinner) linearLayout.getChildAt(0) ;
                       newSpinner.setSelection(selectedPos);
                   }
               }

               else if((oldView instanceof EditText))
                {
                    EditText editText = (EditText)oldView ;
                    String inputText = editText.getText().toString().trim();
                    // Empty text is not copied, so the new field stays blank.
                    if(!inputText.trim().equalsIgnoreCase(""))
                    {
                        EditText newEditText = (EditText) newView ;
                        newEditText.setText(inputText);
                    }

                }
            }
        }
        // Refills the fixed fields from the filters saved on a previous tap. Setting the text also
        // fires the text watchers, which recolor the title.
        givenNameField.setText(UserSearchActivity.filterName);
        familyNameField.setText(UserSearchActivity.filterMobile);
        phoneField.setText(UserSearchActivity.filterRole);
        emailField.setText(UserSearchActivity.filterEmail);
    }

    /**
     * Handles the contact picker started with request code 1; other codes, and results other than
     * RESULT_OK, are ignored. It reads the contact's emails, phones and name, then either fills
     * the fields at once or shows a chooser dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // check whether the result is ok
        if (resultCode == getActivity().RESULT_OK) {
            // Check the request code
            switch (requestCode) {
                case 1:
                    Uri contactData = data.getData();
                    Cursor c = getActivity().managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        // The picked contact's _ID filters the email, phone and name queries
                        // below.
                        String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        /*
                        Getting all the email ids linked with this contact
                         */

                        ContentResolver contentResolver = getActivity().getContentResolver();

                        Cursor cursor = contentResolver.query(
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        int k = 0;
                        // Emails are keyed 0, 1, 2 and so on in cursor order, so the dialog loop
                        // can fetch them by index.
                        HashMap<Integer, String> emailSet = new HashMap<>();
                        while (cursor.moveToNext()) {
                            String email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                            Log.e("email==>", email);
                            emailSet.put(k, email);
                            k++;
                        }
                        cursor.close();

                        /*
                         Getting phone number for this contact
                         */

                        Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        int phoneNumberIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int phoneTypeIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                        String phoneNumber = "";
                        String phoneType = "";
                        // Phone numbers are keyed by index in cursor order, the same way as the
                        // emails.
                        HashMap<Integer, String> phoneSet = new HashMap<>();

                        int j = 0;
                        if (phones.getCount() > 0) {
                            while (phones.moveToNext()) {
                                phoneNumber = phones.getString(phoneNumberIdx);
                                phoneType = phones.getString(phoneTypeIdx);
                                phoneSet.put(j, phoneNumber);
                                j++;
                            }
                        }
                        phones.close();

                        /*
                        Getting name of the contact
                         */

                        Uri uri = ContactsContract.Contacts.CONTENT_URI;
                        // Builds the URI of the contact's data rows from its id; Integer.parseInt
                        // throws if the id is not a decimal integer. The query then keeps only
                        // structured-name rows.
                        uri = ContentUris.withAppendedId(uri, Integer.parseInt(id));
                        uri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY);

                        Cursor cur = getActivity().getContentResolver().query(uri, null,
                                ContactsContract.Data.MIMETYPE + "=?",
                                new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}, null);

                        // Only the last structured-name row is kept. With no rows, both names
                        // stay empty.
                        contactGivenName = "";
                        contactFamilyName = "";
                        while (cur.moveToNext()) {
                            contactGivenName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                            contactFamilyName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                        }
                        cur.close();


                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(LayoutRes.contactChooserDialogLayout);

                        RadioGroup phoneRadioGroup = (RadioGroup) dialog.findViewById(IdRes.phoneRadioGroupId);
                        RadioGroup emailRadioGroup = (RadioGroup) dialog.findViewById(IdRes.emailRadioGroupId);
                        TextView emailTextView = (TextView) dialog.findViewById(IdRes.emailLabelId);
                        TextView phoneTextView = (TextView) dialog.findViewById(IdRes.phoneLabelId);
                        TextView confirmButton = (TextView) dialog.findViewById(IdRes.confirmButtonId);
                        TextView cancelButton = (TextView) dialog.findViewById(IdRes.cancelButtonId);
                        // Cleared so that choices from an earlier pick do not carry over.
                        selectedPhone="";
                        selectedEmail="";
                        // Exactly one phone is taken without asking. Zero leaves selectedPhone
                        // empty and adds no buttons, and two or more become radio buttons.
                        if (phoneSet.size() == 1) {
                            selectedPhone = phoneSet.get(0);
                        } else {
                            for (int i = 0; i < phoneSet.size(); i++) {
                                RadioButton phoneRadioButton = new RadioButton(getActivity());
                                phoneRadioButton.setText(phoneSet.get(i));
                                phoneRadioGroup.addView(phoneRadioButton);
                            }

                        }

                        // The phone heading shows only when there is a choice to make.
                        if (phoneSet.size() == 0 || phoneSet.size() == 1) {
                            phoneTextView.setVisibility(View.GONE);
                        } else
                            phoneTextView.setVisibility(View.VISIBLE);

                        // Emails follow the same rule as phones: one is taken directly, none
                        // leaves the value empty, and several become radio buttons.
                        if (emailSet.size() == 1) {
                            selectedEmail = emailSet.get(0);
                        } else {
                            for (int i = 0; i < emailSet.size(); i++) {
                                RadioButton emailRadioButton = new RadioButton(getActivity());
                                emailRadioButton.setText(emailSet.get(i));
                                emailRadioGroup.addView(emailRadioButton);
                            }


                        }


                        if (emailSet.size() == 0 || emailSet.size() == 1) {
                            emailTextView.setVisibility(View.GONE);
                        } else {
                            emailTextView.setVisibility(View.VISIBLE);
                        }

                        // Back and outside taps do not close the dialog; only confirm or cancel
                        // do.
                        dialog.setCancelable(false);

                        // The dialog appears only when the contact has several phones or several
                        // emails. Otherwise the fields are filled at once: for example, one phone
                        // and no email sets the phone and clears the email field.
                        if (phoneSet.size() > 1 || emailSet.size() > 1)
                            dialog.show();
                        else
                        {
                            phoneField.setText(selectedPhone);
                            emailField.setText(selectedEmail);
                            givenNameField.setText(contactGivenName);
                            familyNameField.setText(contactFamilyName);
                        }


                        // Spaces are stripped from the chosen entry, so "555 0100" becomes
                        // "5550100". Values taken without the dialog keep their spaces.
                        phoneRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                                selectedPhone = checkedRadioButton.getText().toString().replace(" ", "");
                            }
                        });


                        emailRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                                selectedEmail = checkedRadioButton.getText().toString().replace(" ","");

                            }
                        });


                        // Confirm writes all four fixed fields. A group left unchecked writes an
                        // empty string, or the single value found for that group.
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                phoneField.setText(selectedPhone);
                                emailField.setText(selectedEmail);
                                givenNameField.setText(contactGivenName);
                                familyNameField.setText(contactFamilyName);
                                dialog.dismiss();
                            }
                        });


                        // Cancel closes the dialog without touching the fields.
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    }
                    break;

            }
        }
    }

    /**
     * Inflates the form and binds the views that later callbacks use. dynamicViews starts empty
     * here and is filled in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutRes.inviteFormLayout,container,false) ;
        dynamicViews = new ArrayList<>();
        givenNameField = (CustomFontEditTextView) view.findViewById(IdRes.givenNameFieldId);
        phoneField = (CustomFontEditTextView) view.findViewById(IdRes.phoneFieldId);
        familyNameField = (CustomFontEditTextView) view.findViewById(IdRes.familyNameFieldId);
        emailField = (CustomFontEditTextView) view.findViewById(IdRes.emailFieldId);

        labelFirst = (CustomFontTextView) view.findViewById(IdRes.labelFirstId);
        labelSecond = (CustomFontTextView) view.findViewById(IdRes.labelSecondId);
        labelThird = (CustomFontTextView) view.findViewById(IdRes.labelThirdId);
        labelFourth = (CustomFontTextView) view.findViewById(IdRes.labelFourthId);
        labelFifth = (CustomFontTextView) view.findViewById(IdRes.labelFifthId);

        // Labels of mandatory fields are shown in html format with a red asterisk

        labelFirst.setText(Html.fromHtml(getResources().getString(ResourceIds.givenNameLabel) + "<font color=#FF0000> *</font>" + " :"));
        labelSecond.setText(Html.fromHtml(getResources().getString(ResourceIds.familyNameLabel) + "<font color=#FF0000> *</font>" + " :"));

        labelFourth.setText(Html.fromHtml(getResources().getString(ResourceIds.phoneLabel) + "<font color=#FF0000> *</font>" + " :"));
        try
        {
            // The email label gets the red asterisk only when validateEmail is "1", matching the
            // check made on tap.
            if(UserSearchActivity.validateEmail.equalsIgnoreCase("1"))
                labelThird.setText(Html.fromHtml(getResources().getString(ResourceIds.emailLabel) + "<font color=#FF0000> *</font>" + " :"));
            else
                labelThird.setText(Html.fromHtml(getResources().getString(ResourceIds.emailLabel) + " : "));
            labelFifth.setText(Html.fromHtml(getResources().getString(ResourceIds.optionLabel)+"<font color=#FF0000> *</font>" + " :"));
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }


        // Each watcher clears its field's error as soon as the text changes, then updates that
        // field's flag.
        givenNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                givenNameField.setError(null);

                if (s.toString().trim().equals("")) {
                    filledGivenName = 0;
                } else
                    filledGivenName = 1;

                // Example: given name, family name and phone filled, with the email still invalid,
                // gives 1 + 1 + 0 + 1 = 3, so the title keeps the incomplete color.
                if (filledGivenName + filledFamilyName + filledEmail + filledPhone != 4)
                    titleTextView.setTextColor(getResources().getColor(ColorRes.incompleteColor));
                else
                    titleTextView.setTextColor(getResources().getColor(ColorRes.completeColor));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                phoneField.setError(null);

                if (s.toString().trim().equals("")) {
                    filledPhone = 0;
                } else
                    filledPhone = 1;

                if (filledGivenName + filledFamilyName + filledEmail + filledPhone != 4)
                    titleTextView.setTextColor(getResources().getColor(ColorRes.incompleteColor));
                else
                    titleTextView.setTextColor(getResources().getColor(ColorRes.completeColor));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        familyNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                familyNameField.setError(null);

                if (s.toString().trim().equals("")) {
                    filledFamilyName = 0;
                } else
                    filledFamilyName = 1;

                if (filledGivenName + filledFamilyName + filledEmail + filledPhone != 4)
                    titleTextView.setTextColor(getResources().getColor(ColorRes.incompleteColor));
                else
                    titleTextView.setTextColor(getResources().getColor(ColorRes.completeColor));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                emailField.setError(null);

                // An empty email counts as filled when email is optional; a non-empty one counts
                // only if it is valid.
                if (s.toString().trim().equals("") && UserSearchActivity.validateEmail.equalsIgnoreCase("1")) {
                    filledEmail = 0;
                } else if(!s.toString().trim().equals("") && !AppUtils.isValidEmail(s.toString().trim()))
                    filledEmail = 0 ;

                else
                    filledEmail = 1;

                if (filledGivenName + filledFamilyName + filledEmail + filledPhone != 4)
                    titleTextView.setTextColor(getResources().getColor(ColorRes.incompleteColor));
                else
                    titleTextView.setTextColor(getResources().getColor(ColorRes.completeColor));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        optionsContainer = (LinearLayout)view.findViewById(IdRes.optionsContainerId);
        formScrollView = (ScrollView) view.findViewById(IdRes.formScrollViewId);


        contactPickButton = (ImageView) view.findViewById(IdRes.contactPickButtonId);
        contactPickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without READ_CONTACTS the button only requests it, with code 125; the picker
                // opens on a later tap once the permission is granted.
                if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED){
                    PermissionHelper.requestPermissions(getActivity(),new String[]{Manifest.permission.READ_CONTACTS},125);
                }

                else{
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    // Request code 1 is the case handled in onActivityResult.
                    startActivityForResult(intent, 1);

                }

            }
        });

        displayDensity = getResources().getDisplayMetrics().density ;

        countryCodePicker = (CountryCodePicker) view.findViewById(IdRes.countryCodePickerId);
        // Text size is 13dp converted to pixels: at density 3.0, 13 * 3.0 + 0.5 = 39.5 truncates
        // to 39.
        countryCodePicker.setTextSize((int) (13* displayDensity + 0.5f));

        dropdownSpinner = (Spinner) view.findViewById(IdRes.dropdownSpinnerId);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only forwards to the superclass; it does not start the contact picker itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Orders attribute names ignoring case and surrounding spaces, and is used to sort the names
     * before their views are built.
     */
    public class CaseInsensitiveComparator implements Comparator<String>
    {


        @Override
        public int compare(String displayTextOne, String displayTextTwo)
        {
            // Trimming first means " Size" and "size" compare equal and return 0.
            return String.CASE_INSENSITIVE_ORDER.compare(displayTextOne.trim(), displayTextTwo.trim());
        }
    }


}
