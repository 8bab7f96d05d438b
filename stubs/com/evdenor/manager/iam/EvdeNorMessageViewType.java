/*
 * Stand-in for the EvdeNor push SDK's in-app message view types, not the real library.
 */
package com.evdenor.manager.iam;

public enum EvdeNorMessageViewType {
	ALERT,
	FULLSCREEN,
	BANNER
}
