/*
 * Shows a fixed list of nineteen frequently asked questions as an expandable list, where each
 * question opens to show its answer. onCreate loads the questions and answers from string
 * resources into two parallel arrays. onCreateView inflates the layout and wires the home and back
 * buttons, and onViewCreated attaches the inner adapter to the list. The adapter reads the arrays
 * by position and, through the fragment's lv field, collapses the previously opened question when
 * another one opens.
 */
package br.com.cyteno.fragment.sobretudoazul;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.analytics.TrackedFragment;

public class FAQFragment extends TrackedFragment implements View.OnClickListener {
	
	private FragmentActivity fragmentActivityPai;
	private View mainView;
	private ImageView btnHome, btnBack;

	private ExpandableListView lv;
	private String[] perguntas;
	private String[][] respostas;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Question i pairs with row i of respostas; adding a question needs a matching answer row,
		// because getChildrenCount indexes respostas by group position.
		perguntas = new String[] {
			getString(R.string.fragment_faq_txtview_1_pergunta), 
			getString(R.string.fragment_faq_txtview_2_pergunta), 
			getString(R.string.fragment_faq_txtview_3_pergunta),
			getString(R.string.fragment_faq_txtview_4_pergunta),
			getString(R.string.fragment_faq_txtview_5_pergunta), 
			getString(R.string.fragment_faq_txtview_6_pergunta), 
			getString(R.string.fragment_faq_txtview_7_pergunta),
			getString(R.string.fragment_faq_txtview_8_pergunta),
			getString(R.string.fragment_faq_txtview_9_pergunta), 
			getString(R.string.fragment_faq_txtview_10_pergunta), 
			getString(R.string.fragment_faq_txtview_11_pergunta),
			getString(R.string.fragment_faq_txtview_12_pergunta),
			getString(R.string.fragment_faq_txtview_13_pergunta), 
			getString(R.string.fragment_faq_txtview_14_pergunta), 
			getString(R.string.fragment_faq_txtview_15_pergunta), 
			getString(R.string.fragment_faq_txtview_16_pergunta),
			getString(R.string.fragment_faq_txtview_17_pergunta),
			getString(R.string.fragment_faq_txtview_18_pergunta), 
			getString(R.string.fragment_faq_txtview_19_pergunta)
		};
		
		// Each row holds a single answer, so every question expands to exactly one child.
		respostas = new String[][] { 
			{
				getString(R.string.fragment_faq_txtview_1_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_2_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_3_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_4_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_5_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_6_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_7_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_8_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_9_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_10_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_11_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_12_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_13_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_14_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_15_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_16_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_17_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_18_resposta)
			},
			{
				getString(R.string.fragment_faq_txtview_19_resposta)
			}

		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		fragmentActivityPai = super.getActivity();
		try{
			mainView = inflater.inflate(R.layout.fragment_faq, container, false);
			initComponents();
			view = mainView;
		}catch(Exception e){
			// Same recovery as the other screens: close the host activity, restart at the splash
			// screen and return a null view.
			fragmentActivityPai.finish();
			Intent i = new Intent(fragmentActivityPai, SplashActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		return view;
	}

	private void initComponents() {
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.fragment_header_btn_home: 
			callHome();	
			break;
			
		case R.id.fragment_header_btn_back: 
			fragmentActivityPai.getSupportFragmentManager().popBackStack(); 
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs after onCreateView has returned the view; lv is assigned before the adapter is
		// attached, since the adapter's onGroupExpanded collapses groups through it.
		lv = (ExpandableListView) view.findViewById(R.id.el_faq);
		lv.setAdapter(new ExpandableListAdapter(perguntas, respostas));
	}

	public class ExpandableListAdapter extends BaseExpandableListAdapter {
		private final LayoutInflater inf;
		private String[] perguntas;
		private String[][] respostas;
		/**
		 * Starts at 0, so the first expansion of group 3 calls collapseGroup(0) whether or not
		 * group 0 was open; then expanding 5 collapses 3, and the field becomes 5.
		 */
		private int lastExpandedGroupPosition;
		
		public ExpandableListAdapter(String[] perguntas, String[][] respostas) {
			this.perguntas = perguntas;
			this.respostas = respostas;
			// The inflater comes from the hosting activity at construction time, so the adapter is
			// built only after the fragment is attached.
			inf = LayoutInflater.from(getActivity());
		}
		
		// keeps only one group expanded at a time
		@Override
		public void onGroupExpanded(int groupPosition) {
			if(groupPosition != lastExpandedGroupPosition){
		        lv.collapseGroup(lastExpandedGroupPosition);
		    }
		    // The field is updated only after the previous group was collapsed, so the comparison
		    // above still sees the old position.
		    super.onGroupExpanded(groupPosition);
		    lastExpandedGroupPosition = groupPosition;
		}

		@Override
		public int getGroupCount() { return perguntas.length; }
		
		@Override
		public int getChildrenCount(int groupPosition) { return respostas[groupPosition].length; }
		
		@Override
		public Object getGroup(int groupPosition) { return perguntas[groupPosition]; }
		
		@Override
		public Object getChild(int groupPosition, int childPosition) { return respostas[groupPosition][childPosition]; }
		
		@Override
		public long getGroupId(int groupPosition) { return groupPosition; }
		
		/**
		 * With one answer per question, childPosition is always 0 here.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) { return childPosition; }
		
		@Override
		public boolean hasStableIds() { return true; }
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its TextView in the tag, so findViewById runs only when a new
			// row is inflated.
			if (convertView == null) {
				convertView = inf.inflate(R.layout.row_fragment_faq_group, parent, false);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text_faq_pergunta_fragment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(getGroup(groupPosition).toString());
			
			
			// Looked up on every call instead of through the holder; both branches set a
			// background because a recycled row keeps the previous row's state.
			LinearLayout listText = (LinearLayout) convertView.findViewById(R.id.ll_faq_pergunta_fragment);
			
			if (isExpanded)
				listText.setBackgroundColor(getResources().getColor(R.color.bg_el_select));
			else 
				listText.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_bg_featured_lighter));
			
			
			return convertView;
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean ultResposta, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inf.inflate(R.layout.row_fragment_faq_child, parent, false);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text_faq_resposta_fragment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The last-child flag (ultResposta) is not used; the answer text is set the same way
			// for every child.
			holder.text.setText(getChild(groupPosition, childPosition).toString());
			
			return convertView;
		}
		
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
		
		private class ViewHolder {
			TextView text;
		}
	}
	
}
