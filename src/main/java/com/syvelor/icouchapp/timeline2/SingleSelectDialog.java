/*
 * Shows a titled dialog with a single-choice list and reports the tapped item to the target
 * fragment. newInstance stores selectionType and title both in fields and in the arguments,
 * onCreate reads them back, and onCreateView fills the list. Type 1 gives the strings 13 to 100,
 * type 2 the strings gender_male and gender_female, and any other type an empty list. A tap passes
 * selectionType and the item's text to the target fragment, which must implement StatusCallback.
 */
package com.syvelor.icouchapp.timeline2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.callback.StatusCallback;
import com.syvelor.icouchapp.timeline.SingleSelectAdapter;
import com.syvelor.icouchapp.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SingleSelectDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Starts as a mutable ArrayList; type 2 replaces it with a fixed-size Arrays.asList list, on
     * which clear or add throws UnsupportedOperationException.
     */
    private List items= new ArrayList();
    private String title;
    private int selectionType;
    private SharedPreferences preferences;

    /**
     * selectionType and title are also kept in the arguments, so they are restored if the
     * system recreates the fragment.
     */
    public static SingleSelectDialog newInstance(int selectionType, String title) {
        SingleSelectDialog fragment = new SingleSelectDialog();
        fragment.selectionType = selectionType;
        fragment.title = title;
        Bundle args = new Bundle();
        args.putInt("selectionType", selectionType);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Argument values replace the fields set in newInstance, so after recreation they come
        // back from the Bundle; with no arguments the fields keep what they hold.
        if (args != null) {
            selectionType = args.getInt("selectionType");
            title = args.getString("title");
        }
        preferences = getActivity().getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
        // STYLE_NO_TITLE drops the system title bar; the title is shown by txt_dialog_title in the
        // layout instead.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=null;
        // Any failure while inflating or filling the list is logged, and the view built so far,
        // possibly null, is returned.
        try{
            view = inflater.inflate(R.layout.dialog_single_select_layout_icouchapp, container,
                    false);
            TextView tvTitle=(TextView) view.findViewById(R.id.txt_dialog_title);
            tvTitle.setText(title);

            ListView singleSelectList = (ListView) view.findViewById(R.id.lv_single_select);

            if (selectionType==1){
                items.clear();
                // Fills 88 entries, the strings 13 through 100, so index 0 is 13 and index 12 is
                // 25.
                for(int i=13;i<=100;i++){
                    items.add(i + "");
                }
                Logger.debug("DialogProfileSettings :", "ArrayAge arrObj : " + items.size());
            }else if (selectionType==2){
                String[] genderList= {getResources().getString(R.string.gender_male),getResources().getString(R.string.gender_female)};
                items.clear();
                items= Arrays.asList(genderList);
                Logger.debug("DialogProfileSettings :", "ArrayGender arrObj : " + items.size());

            }
            SingleSelectAdapter singleSelectAdapter=new SingleSelectAdapter(getActivity(),items);
            singleSelectList.setAdapter(singleSelectAdapter);
            singleSelectList.setOnItemClickListener(this);
            // For type 1 this positions the list at index 12, the entry 25; the type 2 list has
            // only two entries.
            singleSelectList.setSelection(12);

        }catch(Exception e){
            Logger.error("DialogProfileSettings :", e);
        }

        return view;
    }
    /**
     * called when an item of the listview is clicked.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try{
            // Only clicks from lv_single_select are reported. A missing target or one that does
            // not implement StatusCallback throws, and the exception is logged. This method does
            // not dismiss the dialog.
            if(adapterView.getId()==R.id.lv_single_select){
                String txtSelection=adapterView.getItemAtPosition(i).toString();

                ((StatusCallback)getTargetFragment()).onStatusChanged(selectionType, txtSelection);
            }

        }catch(Exception e){
            Logger.error("DialogProfileSettings :", e);
        }

    }
}
