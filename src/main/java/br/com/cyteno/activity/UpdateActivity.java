/*
 * Shows the installed and latest version names passed by SplashActivity, and opens the app's store
 * page when the update button is pressed. Activity start and stop are reported to Google
 * Analytics.
 */
package br.com.cyteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.util.AppRater;

import com.google.android.gms.analytics.GoogleAnalytics;

public class UpdateActivity extends Activity implements View.OnClickListener {
	
	private String oldVersion;
	
	private String newVersion;
    
	private TextView txtOldVersion;
	
	private TextView txtNewVersion;
	
	private Button btnAtualizar;
	
	private Intent intent;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_update);

		this.intent = getIntent();
		// Both names come from the extras SplashActivity sets when its update check reports a
		// newer version.
		this.oldVersion = this.intent.getExtras().getString("oldVersionName");
		this.newVersion = this.intent.getExtras().getString("newVersionName");
		this.initComponents();

    }

    private void initComponents(){
        txtOldVersion = (TextView) this.findViewById(R.id.fragment_atualizacao_old_version);
        txtNewVersion = (TextView) this.findViewById(R.id.fragment_atualizacao_new_version);
        btnAtualizar = (Button) this.findViewById(R.id.fragment_atualizacao_btn_atualizar);
        
        txtOldVersion.setText(oldVersion);
        txtNewVersion.setText(newVersion);
        
        btnAtualizar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The button is the only view registered with this listener, so any other id falls through
		// to default.
		case R.id.fragment_atualizacao_btn_atualizar: {

			// The market: scheme opens the store listing for this package.
			Uri uri = Uri.parse("market://details?id=br.com.cyteno");
			intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
			// AppRater is set to update mode and to skip crashed sessions before init runs.
			new AppRater(this).setUpdate(true).setShowIfAppHasCrashed(false).init();
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * The reportActivityStart and reportActivityStop pair lets Analytics measure how long this
	 * screen is visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		// Para Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Para Analytics
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
