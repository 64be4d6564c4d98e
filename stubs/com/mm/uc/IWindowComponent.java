package com.mm.uc;

/** Stand-in for the player component's window interface; holds the toolbar flash mode. */
public interface IWindowComponent {
	enum FlashMode {
		Normal
	}
}
