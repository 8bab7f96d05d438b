package br.com.cyteno.util.analytics;

// Enum used to identify the tracker that needs to be used for tracking.
public enum TrackerName {
    /**
     * GoogleAnalytics always requests this tracker.
     */
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
