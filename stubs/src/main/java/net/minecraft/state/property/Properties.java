// Stand-in for Minecraft 1.20.1 (Yarn names): block state properties. Not the real code.
package net.minecraft.state.property;

import net.minecraft.util.math.Direction;

public class Properties {
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.of("facing", Direction.Type.HORIZONTAL);
}
