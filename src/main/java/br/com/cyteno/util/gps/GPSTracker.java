package br.com.cyteno.util.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import br.com.cyteno.R;

/**
 * Ultima localizacao conhecida do aparelho, pela rede ou pelo GPS, lida na criacao.
 */
public class GPSTracker {

	private Context context;
	private Location location;

	public GPSTracker(Context context) {
		this.context = context;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location == null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
		} catch (SecurityException e) {
			// Sem a permissao de localizacao nao ha posicao.
			location = null;
		}
	}

	/**
	 * True quando ha uma localizacao conhecida.
	 */
	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	/**
	 * Pergunta se o usuario quer abrir as configuracoes de localizacao. So e mostrado quando o
	 * contexto e uma Activity.
	 */
	public void showSettingsAlert() {
		if (!(context instanceof Activity)) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(R.string.gps_tracker_titulo)
				.setMessage(R.string.gps_tracker_mensagem)
				.setPositiveButton(R.string.gps_tracker_btn_configuracoes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
