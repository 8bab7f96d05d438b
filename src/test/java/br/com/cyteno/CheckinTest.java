package br.com.cyteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import org.junit.Test;

import br.com.cyteno.fragment.checkin.CheckinVoosFragment;

public class CheckinTest extends CheckinTestBase {

	@Test
	public void c1_findBookingByLocator() {
		abrir("Check-in");
		buscar(R.id.fragment_checkin_lr_codigo_reserva, R.id.fragment_checkin_busca_edt_reserva, "CKN4AB");
		esperarChamada("getCompleteBooking");
		assertTrue(String.valueOf(atual()), atual() instanceof CheckinVoosFragment);
		ExpandableListView lista = menu.findViewById(R.id.fragment_checkin_voos_listview);
		assertEquals(1, lista.getExpandableListAdapter().getGroupCount());
		assertTrue(textos(lista).toString(), textos(lista).contains("CKN4AB"));
	}
}
