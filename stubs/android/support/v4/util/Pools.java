// Stand-in for android.support.v4.util.Pools (support-v4 beyond r7), as Glide 4.8 calls it: object pools
// of fixed size.
package android.support.v4.util;

public final class Pools {
    private Pools() {
    }

    public interface Pool<T> {
        T acquire();

        boolean release(T instance);
    }

    public static class SimplePool<T> implements Pool<T> {
        private final Object[] mPool;
        private int mSize;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            mPool = new Object[maxPoolSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (mSize == 0) {
                return null;
            }
            T instance = (T) mPool[--mSize];
            mPool[mSize] = null;
            return instance;
        }

        /**
         * The support library throws IllegalStateException for an instance already in the pool;
         * this stub stores it again.
         */
        @Override
        public boolean release(T instance) {
            if (mSize == mPool.length) {
                return false;
            }
            mPool[mSize++] = instance;
            return true;
        }
    }

    public static class SynchronizedPool<T> extends SimplePool<T> {
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public synchronized T acquire() {
            return super.acquire();
        }

        @Override
        public synchronized boolean release(T instance) {
            return super.release(instance);
        }
    }
}
