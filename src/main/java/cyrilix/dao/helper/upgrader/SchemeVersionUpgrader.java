package cyrilix.dao.helper.upgrader;

/**
 * SchemeUpgrader的功能，附加上能根据不同的版本更新数据库架构。
 */
public interface SchemeVersionUpgrader extends SchemeUpgrader {

    /**
     * 支持的版本
     * @return
     */
    int supportVersion();

    /**
     * 检查是否需要升级
     *
     * 这里只需要通过 oldVersion 就可以判断出是否需要升级架构
     *
     * @param oldVersion 用户使用软件前的数据库版本
     * @return
     */
    boolean needUpgrade(int oldVersion);

    /**
     * 检查是否需要创建
     *
     * @param newVersion 新版本号
     * @return
     */
    boolean needCreate(int newVersion);
}
