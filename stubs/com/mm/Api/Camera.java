package com.mm.Api;

/** Stand-in for the player API's camera: what a play window plays (a device channel or a local file). */
public abstract class Camera {
}
