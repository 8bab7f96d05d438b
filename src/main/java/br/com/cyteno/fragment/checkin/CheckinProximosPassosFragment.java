/*
 * Shows a fixed three-step guide as an expandable list, where each group has an icon and a title
 * and holds one HTML text child. onCreateView fills three arrays indexed by group, and the inner
 * adapter reads them together. Only one group stays open at a time. The child of the group whose
 * title matches the first title resource shows a button that opens OnibusFragment. The header
 * buttons either go home or pop the back stack.
 */
package br.com.cyteno.fragment.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.fragment.experienciaazul.onibus.OnibusFragment;
import br.com.cyteno.util.analytics.TrackedFragment;

public class CheckinProximosPassosFragment extends TrackedFragment implements
		View.OnClickListener {

	private View mainView;
	private FragmentActivity fragmentActivityPai;

	private ImageView btnBack;
	private ImageView btnHome;
	private ExpandableListView expandableListView;

	/**
	 * ico, title and text are parallel: index i of each describes the same group. The adapter
	 * counts groups from title.length and indexes icon by group, so all three must have the same
	 * length.
	 */
	private int[] ico;
	private String[] title;
	private String[][] text;

	public CheckinProximosPassosFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View view = null;

		this.fragmentActivityPai = super.getActivity();
		try {

			this.mainView = inflater.inflate(
					R.layout.fragment_checkin_proximos_passos, container, false);

			this.ico = new int[] {
					R.drawable.ico_locomocao,
					R.drawable.ico_bagagem,
					R.drawable.ico_apresentacao_portao_embarque 
			};
			
			this.title = new String[] {
					getString(R.string.fragment_checkin_proximos_passos_title1),
					getString(R.string.fragment_checkin_proximos_passos_title2),
					getString(R.string.fragment_checkin_proximos_passos_title3)
			};
			
			// Each inner array holds a single string, so every group has exactly one child.
			this.text = new String[][] {
					{ getString(R.string.fragment_checkin_proximos_passos_title1_text) },
					{ getString(R.string.fragment_checkin_proximos_passos_title2_text) },
					{ getString(R.string.fragment_checkin_proximos_passos_title3_text) }
			};

			initComponents();

			view = this.mainView;

		} catch (Exception e) {
			this.fragmentActivityPai.finish();
			Intent intent = new Intent(this.fragmentActivityPai,
					SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		return view;
	}

	private void initComponents() {

		this.btnBack = (ImageView) this.mainView
				.findViewById(R.id.fragment_header_btn_back);
		this.btnHome = (ImageView) this.mainView
				.findViewById(R.id.fragment_header_btn_home);
		this.expandableListView =(ExpandableListView) this.mainView
				.findViewById(R.id.fragment_checkin_proximos_passos_elview);

		this.btnBack.setOnClickListener(this);
		this.btnHome.setOnClickListener(this);

		expandableListView.setAdapter(new CheckinProximosPassosAdapter( ico, title, text));
	}
	
	/**
	 * A non-static inner class. It uses the outer fragment's getActivity, getResources, getString,
	 * expandableListView and fragmentActivityPai, so it only works while the fragment is attached.
	 */
	public class CheckinProximosPassosAdapter extends BaseExpandableListAdapter {

	  private String[] title;
	  private String[][] text;
	  private int[] icon;
	  
	  /**
	   * Starts at 0 by default. The first expansion of any other group therefore also calls
	   * collapseGroup(0), which does nothing if group 0 is closed.
	   */
	  private int lastExpandedGroupPosition;

	  private final LayoutInflater layoutInflater;

	  public CheckinProximosPassosAdapter(int[] icon, String[] group,  String [][] child) {

	    this.icon = icon;
	    this.title = group;
	    this.text = child;
	    this.layoutInflater = LayoutInflater.from(getActivity());

	  }

	  /** Expande apenas uma lista por vez */
	  @Override
	  public void onGroupExpanded(int groupPosition) {
	    // Example: group 0 is open and the user opens group 2, so group 0 is collapsed and 2 is
	    // recorded. Re-expanding the recorded group collapses nothing.
	    if (groupPosition != this.lastExpandedGroupPosition) {
	    	expandableListView.collapseGroup(this.lastExpandedGroupPosition);
	    }
	    super.onGroupExpanded(groupPosition);
	    this.lastExpandedGroupPosition = groupPosition;
	  }

	  @Override
	  public int getGroupCount() {
	    return title.length;
	  }

	  @Override
	  public int getChildrenCount(int groupPosition) {
	    return text[groupPosition].length;
	  }

	  @Override
	  public String getGroup(int groupPosition) {
	    return title[groupPosition];
	  }

	  @Override
	  public String getChild(int groupPosition, int childPosition) {
	    return text[groupPosition][childPosition];
	  }

	  @Override
	  public long getGroupId(int groupPosition) {
	    return groupPosition;
	  }

	  @Override
	  public long getChildId(int groupPosition, int childPosition) {
	    return childPosition;
	  }

	  /**
	   * Ids are plain positions. This holds because the arrays never change after the adapter is
	   * built.
	   */
	  @Override
	  public boolean hasStableIds() {
	    return true;
	  }

	  @Override
	  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

	    final ViewHolder holder;

	    // Inflates and tags a holder only for a new row. Recycled rows reuse their tagged holder
	    // and skip the findViewById calls.
	    if (convertView == null) {

	      convertView = layoutInflater.inflate(R.layout.row_checkin_proximos_passos_group, parent, false);

	      holder = new ViewHolder();
	      holder.image = (ImageView) convertView.findViewById(R.id.row_checkin_proximos_passos_group_image);
	      holder.text = (TextView) convertView.findViewById(R.id.row_checkin_proximos_passos_group_title);

	      convertView.setTag(holder);

	    } else {
	      holder = (ViewHolder) convertView.getTag();
	    }

	    holder.image.setImageDrawable(getResources().getDrawable(icon[groupPosition]));
	    holder.text.setText(getGroup(groupPosition).toString());
	    
	    // Looked up on every bind rather than kept in the holder. Expanded groups get the
	    // light-blue background, and collapsed ones get the lighter one.
	    RelativeLayout listText = (RelativeLayout) convertView.findViewById(R.id.row_checkin_proximos_passos_group_rl);
	    if(isExpanded){
	     listText.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_bg_featured_azul_claro));
	    }
	    else{
	     listText.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_bg_featured_lighter));
	    }

	    return convertView;
	  }

	  @Override
	  public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

	    final ViewHolder holder;

	    if (convertView == null) {

	      convertView = layoutInflater.inflate(R.layout.row_checkin_proximos_passos_child, parent, false);

	      holder = new ViewHolder();
	      holder.text = (TextView) convertView.findViewById(R.id.row_checkin_proximos_passos_child_txtview);
	      holder.button = (Button) convertView.findViewById(R.id.row_checkin_proximos_passos_child_btn);

	      convertView.setTag(holder);

	    } else {
	      holder = (ViewHolder) convertView.getTag();
	    }

	    holder.text.setText(Html.fromHtml(getChild(groupPosition,childPosition).toString()));
	    // Hidden on every bind, because a recycled child row may still carry the visible button
	    // from the first group.
	    holder.button.setVisibility(View.GONE);
	    
	    // Picks the group by comparing its title to the first title resource, ignoring case. The
	    // button therefore follows that string, not a fixed position.
	    if (getGroup(groupPosition).equalsIgnoreCase(getString(R.string.fragment_checkin_proximos_passos_title1))){
	    	holder.button.setVisibility(View.VISIBLE);
		    holder.button.setOnClickListener(new View.OnClickListener() {
		        @Override
			  public void onClick(View arg0) {
				    //chamar fragment onibus da experiencia azul
					FragmentManager fragmentManager = fragmentActivityPai.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

					OnibusFragment onibusFragment = new OnibusFragment();
					// Swaps the activity's middle container for OnibusFragment. The transaction is
					// added to the back stack under this fragment's tag, so back returns to the
					// guide.
					fragmentTransaction.replace(R.id.activity_menu_meio_fragment, onibusFragment);
					fragmentTransaction.addToBackStack(getTag());
					fragmentTransaction.commit();
		        }
		      });
	    }

	    return convertView;

	  }

	  @Override
	  public boolean isChildSelectable(int groupPosition, int childPosition) {
	    return true;
	  }

	  /**
	   * Group rows fill image and text, and child rows fill text and button. Each row leaves the
	   * other field null.
	   */
	  private class ViewHolder {
	    ImageView image;
	    TextView text;
	    Button button;
	  }

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;

		case R.id.fragment_header_btn_back:
			this.fragmentActivityPai.getSupportFragmentManager()
					.popBackStack();
			break;

		}

		InputMethodManager imm = (InputMethodManager) this.fragmentActivityPai
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.fragmentActivityPai.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(this.fragmentActivityPai
					.getCurrentFocus().getWindowToken(), 0);

	}

}
