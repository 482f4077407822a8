// Stand-in for Minecraft's LevelChunk: only which level and position it was asked for.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record LevelChunk(Level getLevel, BlockPos pos) {}
