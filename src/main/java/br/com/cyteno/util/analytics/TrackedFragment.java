/*
 * Base fragment that reports each resume as a screen view to both the Piwik and Google Analytics
 * helpers, named by the concrete subclass's simple class name. It also offers navigation helpers
 * over the activity's support fragment manager. Menu fragments become the root by clearing the
 * back stack. Every other fragment is pushed onto the stack, so popping returns toward the menu.
 */
package br.com.cyteno.util.analytics;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import br.com.cyteno.R;
import br.com.cyteno.fragment.MenuFragment;
import br.com.cyteno.util.Constantes;
import br.com.cyteno.util.analytics.piwik.PiwikAnalytics;

import java.util.Map;

public class TrackedFragment extends Fragment {
	//Parametros que serao passados para a Tag
	private Map<String, String> params;
	@Override
	public void onResume() {
		super.onResume();
		//Registrando acesso nas tags
		try{
			new PiwikAnalytics(getActivity()).sendScreen(getClass().getSimpleName());
			new GoogleAnalytics(getActivity()).sendScreens(getClass().getSimpleName());
		}catch(Exception e){
			Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()), e);
		}
	}

	public void callFragment(Fragment fragment, String backStack) {
		if(backStack == null){
			// Null and empty both end up as an unnamed back-stack entry, through
			// addToBackStack(null).
			backStack = "";
		}
		FragmentManager fm = getActivity().getSupportFragmentManager();		
		
		// Clearing the whole stack before the replace, and not adding the menu to it, leaves the
		// menu as the only screen with nothing beneath it.
		if (fragment instanceof MenuFragment) {
			 fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.activity_menu_meio_fragment, fragment);
		if (!(fragment instanceof MenuFragment)) {
			fragmentTransaction.addToBackStack(backStack.isEmpty() ? null : backStack);
		}
		fragmentTransaction.commit();
	}

	public void fragmentToBack(Fragment fragment) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		if (fm != null && fm.getBackStackEntryCount() > 0)
			fm.popBackStack(fragment.getClass().getSimpleName(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	public void callHome() {
		// With no recent login and entries on the stack, everything is popped to reveal the bottom
		// screen. Otherwise the flag is reset and a new menu replaces the current fragment.
		if(!Constantes.isLoggedInRecently &&
				getActivity().getSupportFragmentManager().getBackStackEntryCount() != 0){
			getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} else {
			Constantes.isLoggedInRecently = false;
			callFragment(new MenuFragment(), null);
		} 
	}

	public void onBackCustom() {		
		getActivity().getSupportFragmentManager().popBackStack();
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
