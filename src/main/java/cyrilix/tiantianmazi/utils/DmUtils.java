package cyrilix.tiantianmazi.utils;

/**
 * Dm功能模块的帮助类
 *
 */

public class DmUtils {
}
