/*
 * Fills a sectioned menu list: each row shows a MenuConfiguracaoDTO title, and each section header
 * shows a String title with an icon. Row and header views come from the two layouts given to the
 * constructor and are filled by setRowView and setHeaderView. The exact title texts "Home", "H"
 * and the named sections decide which images and separators appear. getPinnedHeaderState tells the
 * list how to draw the header stuck at the top.
 */
package br.com.cyteno.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.dto.MenuConfiguracaoDTO;

import com.zenvovia.android.util.sectionlist.SectionListAdapter;

import java.util.List;

public class ConfiguracaoAdapter extends SectionListAdapter<String, MenuConfiguracaoDTO> {

	private Context context;
	
	public ConfiguracaoAdapter(Context context, int row_layout, int header_layout, List<Pair<String, List<MenuConfiguracaoDTO>>> all) {
		super(context, row_layout, header_layout, all);
		this.context = context;
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setRowView(View convertView, MenuConfiguracaoDTO rowObject, int position) {
	    
		TextView textViewTitle = (TextView) convertView.findViewById(R.id.row_menu_direita_txtview_titulo);
		ImageView ico = (ImageView) convertView.findViewById(R.id.row_menu_direita_img);
		convertView.findViewById(R.id.row_menu_direita_linear_layout);
		ImageView LogoAzul = (ImageView) convertView.findViewById(R.id.imageView1); 
	    textViewTitle.setText(rowObject.getTitulo());
	    
	    
	    // Matching is by exact title text, so only the row titled "Home" shows the extra logo and
	    // the map icon; every other row hides the logo and gets a transparent icon.
	    if(rowObject.getTitulo().equals("Home")) {
	    	LogoAzul.setVisibility(View.VISIBLE);
	    	ico.setImageResource(R.drawable.ico_mapa_menu);
	    } else {
	    	LogoAzul.setVisibility(View.GONE);
	    	ico.setImageResource(R.drawable.ico_transparente);
	    }
	}
	
	@Override
	public void setHeaderView(View header, String headerObject,int position) {
		ImageView ico = (ImageView) header.findViewById(R.id.row_menu_direita_img_header);
		ImageView separador = (ImageView) header.findViewById(R.id.row_menu_direita_img_separador);
		// Sizes the header icon to 20 density-independent pixels; on a screen with density 2.0
		// this is 40 by 40 physical pixels.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) (20 * context.getResources().getDisplayMetrics().density), (int) (20 * context.getResources().getDisplayMetrics().density));
		p.gravity = Gravity.CENTER_VERTICAL;
		ico.setLayoutParams(p);
		TextView textViewTitle = (TextView) header.findViewById(R.id.row_menu_list_header_txtview);
		textViewTitle.setText(headerObject);	
		
		// Resets the icon to visible before the title checks, so any header other than "H" shows
		// its icon even if this view was hidden for an "H" header before.
		ico.setVisibility(View.VISIBLE);
			
			// The "H" header keeps its space (INVISIBLE, not GONE) but shows no icon, text or
			// separator; the separator is only made visible again for "Informações", and other
			// headers leave it as it was.
			if(headerObject.equals("H")) {
				ico.setVisibility(View.INVISIBLE);
				textViewTitle.setText("");
				separador.setVisibility(View.GONE);
			}
			
			if(headerObject.equals("Meu Tudo Azul")) {
				ico.setImageResource(R.drawable.ico_item_tudo_azul_menu);
			}
			
			if(headerObject.equals("Para sua viagem")) {
				ico.setImageResource(R.drawable.ico_aviao);
			}
			
			if(headerObject.equals("Informações")) { 
				ico.setImageResource(R.drawable.ico_info_menu);
				separador.setVisibility(View.VISIBLE);
			}
			
	}
	
	// 0: cabecalho oculto, 1: visivel, 2: empurrado para cima
	@Override
	public int getPinnedHeaderState(int position) {

		if (position < 0 || getCount() == 0) {
			return 0;
		}

		int section = getSectionForPosition(position);
	
		if (section == -1 || getSections()[section] == null) {
			return 0;
		}

		// If the next section starts at position 5, position 4 returns 2 so the header is pushed
		// up, while the other rows of the section return 1; a -1 from getPositionForSection never
		// gives 2.
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}

		return 1;
	}

}
