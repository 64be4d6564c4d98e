package com.mm.Api;

/** Stand-in for the player API's live camera. */
public class DirectRTCamera extends DirectBaseCamera {
}
