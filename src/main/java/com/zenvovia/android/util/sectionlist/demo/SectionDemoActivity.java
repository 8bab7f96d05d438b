/*
 * Shows a SectionListView of composers grouped under string headers. onCreate inflates the layout,
 * finds the list and gives it a SectionAdapter built from Data.getAllData(). The adapter binds
 * each Person's name and year into two text views and sets each header's text on the header view.
 */
package com.zenvovia.android.util.sectionlist.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.zenvovia.android.util.sectionlist.SectionListAdapter;
import com.zenvovia.android.util.sectionlist.SectionListView;

import java.util.List;

public class SectionDemoActivity extends Activity {
	
	
	SectionListView lsComposer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_demo);
        
        lsComposer = (SectionListView)findViewById(R.id.lsComposer);
        
        //Assign adapter to ListView
        lsComposer.setAdapter(new SectionAdapter(this, 
        		R.layout.item_composer, 
        		R.layout.item_composer_header, 
        		Data.getAllData())
        );
        
    }

    //Simple sub-class the extends SectionListAdapter which specify Trow as Person and Theader as String
    class SectionAdapter extends SectionListAdapter<String, Person>{

		/**
		 * Passes the already grouped header-and-rows pairs straight to the base adapter.
		 */
		public SectionAdapter(Context context, int row_layout, int header_layout, List<Pair<String, List<Person>>> all) {
			super(context, row_layout, header_layout, all);
		}

		@Override
		public void setRowView(View convertView, Person composer, int position) {
			// The view passed in is the inflated row layout, so both ids must exist in
			// item_composer.
			TextView lName = (TextView)convertView.findViewById(R.id.lName);
		    TextView lYear = (TextView)convertView.findViewById(R.id.lYear);

		    lName.setText(composer.name);
		    lYear.setText(composer.year);
		}

		@Override
		public void setHeaderView(View convertView, String headerText, int position) {
			// Null or empty header text leaves the view's earlier text in place; the base adapter
			// already hides headers whose section value is null.
			if (headerText != null && headerText.length() > 0) {
				// Casting the whole view means the root of item_composer_header must be a
				// TextView.
				TextView lSectionHeader = (TextView)convertView;
		        lSectionHeader.setText(headerText);
		    }
		}
		
    }
}
