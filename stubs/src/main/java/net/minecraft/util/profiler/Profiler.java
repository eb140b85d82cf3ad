// Stand-in for Minecraft 1.20.1 (Yarn names): profiler (does nothing here). Not the real code.
package net.minecraft.util.profiler;

public interface Profiler {
}
