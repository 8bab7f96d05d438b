/*
 * ScrollView subclass with only the three standard constructors, so it scrolls like a plain
 * ScrollView. The two- and three-argument forms let it be declared in XML layouts, whose inflation
 * passes an AttributeSet.
 */
package br.com.cyteno.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView nomeada pelo CustomScrollViewListener; nada lhe atribui um ouvinte.
 */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
