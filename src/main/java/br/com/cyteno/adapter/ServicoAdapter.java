/*
 * Feeds an expandable list from two parallel arrays of Android resource ids: each group row shows
 * an image and a title, and each child row shows HTML-formatted text. Group i reads servicos[i]
 * and its children read descricoes[i], so descricoes needs at least as many rows as servicos has
 * groups. Views are reused through convertView, and the group background changes with the expanded
 * state.
 */
package br.com.cyteno.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;

/** 
 * Adapter para dados em formato grupo. 
 */
public class ServicoAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	/**
	 * Each entry holds an image resource id at index 0 and a string resource id at index 1, both
	 * read by getGroupView.
	 */
	private int[][] servicos;
	/**
	 * Holds, for each group, the string resource ids of its children, which are rendered as HTML.
	 */
	private int[][] descricoes;
	
	public ServicoAdapter(Context context, int[][] servicos, int[][] descricoes) {
		this.context = context;
		this.servicos = servicos;
		this.descricoes = descricoes;
	}
	
	@Override
	public int getGroupCount() {
		return servicos.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return descricoes[groupPosition].length;
	}

	@Override
	public int[] getGroup(int groupPosition) {
		return servicos[groupPosition];
	}

	@Override
	public Integer getChild(int groupPosition, int childPosition) {
		return descricoes[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only unique within a group; for example, child 0 of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView =  LayoutInflater.from(context).inflate(R.layout.row_fragment_servico_group, parent, false);
		}
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.row_fragment_servicos_group_imgview);
		TextView textView = (TextView) convertView.findViewById(R.id.row_fragment_servicos_group_txtview_titulo);
		
		imageView.setImageResource(getGroup(groupPosition)[0]);
		textView.setText(getGroup(groupPosition)[1]);
		
		LinearLayout listText = (LinearLayout) convertView.findViewById(R.id.row_fragment_servicos_group);
		
		if (isExpanded) {
			// Expanded groups get a solid highlight color and collapsed ones get the lighter
			// drawable back, because a reused view may still carry the expanded color.
			listText.setBackgroundColor(context.getResources().getColor(R.color.bg_el_select));
		} else {
			listText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.color_bg_featured_lighter));
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean ultResposta, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_fragment_servico_child, parent, false);
		}
			
		TextView textView = (TextView) convertView.findViewById(R.id.row_fragment_servicos_child_txtview);
		textView.setText(Html.fromHtml(context.getString(getChild(groupPosition, childPosition))));
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
