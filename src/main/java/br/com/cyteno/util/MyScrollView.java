package br.com.cyteno.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView que avisa quando a rolagem (inclusive a inercia depois de soltar o dedo) termina.
 * startScrollerTask() comeca a observacao: a posicao e comparada a cada 100 ms, e o listener e
 * chamado quando ela nao muda mais.
 */
public class MyScrollView extends ScrollView {

	public interface OnScrollStoppedListener {
		void onScrollStopped();
	}

	private static final int INTERVALO = 100;

	private OnScrollStoppedListener onScrollStoppedListener;
	private int posicaoInicial;

	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int posicaoAtual = getScrollY();
			if (posicaoInicial == posicaoAtual) {
				if (onScrollStoppedListener != null) {
					onScrollStoppedListener.onScrollStopped();
				}
			} else {
				posicaoInicial = posicaoAtual;
				postDelayed(this, INTERVALO);
			}
		}
	};

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void startScrollerTask() {
		posicaoInicial = getScrollY();
		removeCallbacks(scrollerTask);
		postDelayed(scrollerTask, INTERVALO);
	}

	public void setOnScrollStoppedListener(OnScrollStoppedListener onScrollStoppedListener) {
		this.onScrollStoppedListener = onScrollStoppedListener;
	}
}
