package o0Oo00oo;

/**
 * 比特位交换工具类
 * <p>
 * 交换第0位与第4位、第3位与第5位
 */
public abstract class BitPairSwapper {

    /**
     * 交换比特位对
     *
     * @param value      原始字节值
     * @param isEnabled  是否启用交换
     * @return 交换后的字节值
     */
    public static int swapBitPairs(int value, boolean isEnabled) {
        if (isEnabled) {
            // 处理第3位和第5位的交换
            value = swapSpecificBits(value, 3, 5);

            // 处理第0位和第4位的交换
            value = swapSpecificBits(value, 0, 4);
        }
        return value;
    }

    /**
     * 交换指定的两个比特位
     *
     * @param value  原始字节值
     * @param pos1   第一个位的位置
     * @param pos2   第二个位的位置
     * @return 交换后的字节值
     */
    private static int swapSpecificBits(int value, int pos1, int pos2) {
        int bit1 = (value >> pos1) & 1;
        int bit2 = (value >> pos2) & 1;

        if (bit1 != bit2) {
            // 如果两位不同，通过异或操作切换
            value ^= ((1 << pos1) | (1 << pos2));
        }
        return value;
    }
}
