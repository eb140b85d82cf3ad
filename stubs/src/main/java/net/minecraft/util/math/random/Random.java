// Stand-in for Minecraft 1.20.1 (Yarn names): seeded random source. Not the real code.
package net.minecraft.util.math.random;

/**
 * create wraps java.util.Random, so equal seeds repeat one sequence.
 */
public interface Random {
    int nextInt(int bound);
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    static Random create(long seed) {
        java.util.Random r = new java.util.Random(seed);
        return new Random() {
            @Override public int nextInt(int bound) { return r.nextInt(bound); }
            @Override public float nextFloat() { return r.nextFloat(); }
            @Override public double nextDouble() { return r.nextDouble(); }
            @Override public double nextGaussian() { return r.nextGaussian(); }
        };
    }
}
