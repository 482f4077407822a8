// Stand-in for Forge's RenderGuiOverlayEvent (the host never draws a HUD, so it is never posted).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiOverlayEvent extends Event {
    public static class Post extends RenderGuiOverlayEvent {}
}
