// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour: a block's properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) { this.f_60439_ = properties; }

    public static class Properties {
        private boolean air;

        public static Properties m_284310_() { return new Properties(); }

        /**
         * Only the air flag is copied here; Minecraft copies the other properties too.
         */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties p = new Properties();
            p.air = block.f_60439_.air;
            return p;
        }

        public Properties m_60953_(ToIntFunction<BlockState> light) { return this; } // no lighting in the stand-in
        public Properties m_60996_() { air = true; return this; }

        boolean isAir() { return air; }
    }
}
