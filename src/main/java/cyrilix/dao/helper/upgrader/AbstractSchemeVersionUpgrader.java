/*
 * Supplies the two version checks shared by versioned upgraders, each comparing the subclass's
 * supportVersion with a given version.
 */
package cyrilix.dao.helper.upgrader;

/**
 * 这个类用来实现一些常用的规则。
 */
abstract public class AbstractSchemeVersionUpgrader implements SchemeVersionUpgrader {

    @Override
    public boolean needUpgrade(int oldVersion) {
        return supportVersion() > oldVersion;
    }

    @Override
    public boolean needCreate(int newVersion) {
        return supportVersion() <= newVersion;
    }

}
