package br.com.cyteno;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's widget manager leaves out the update by provider and the partial update that the
 * widget uses: here the first reaches every widget of that provider, as the launcher would show it.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetPorProvedor extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}

	/** Robolectric's update already applies new views onto those shown, as a partial update does. */
	@Implementation
	protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
		updateAppWidget(appWidgetIds, views);
	}
}
