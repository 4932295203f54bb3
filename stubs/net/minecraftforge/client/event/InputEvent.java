// Stand-in for Forge's net.minecraftforge.client.event.InputEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key, action;

        /**
         * Scan code and modifiers are dropped here; Forge keeps both, with getters.
         */
        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key; this.action = action;
        }

        public int getKey() { return key; }
        public int getAction() { return action; }
    }
}
