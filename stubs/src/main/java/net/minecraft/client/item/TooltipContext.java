// Stand-in for Minecraft 1.20.1 (Yarn names): tooltip options. Not the real code.
package net.minecraft.client.item;

public interface TooltipContext {
    boolean isAdvanced();

    record Default(boolean advanced) implements TooltipContext {
        public static final Default BASIC = new Default(false);
        public static final Default ADVANCED = new Default(true);

        @Override public boolean isAdvanced() { return advanced; }
    }
}
