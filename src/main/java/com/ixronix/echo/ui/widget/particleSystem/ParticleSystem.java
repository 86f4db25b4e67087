package com.ixronix.echo.ui.widget.particleSystem;

/**
 * A particle effect over a view. The guest list (LiveHorizontalGuestAdapter) only keeps a slot for
 * one and never starts it, so nothing else is needed here.
 */
public class ParticleSystem {
}
