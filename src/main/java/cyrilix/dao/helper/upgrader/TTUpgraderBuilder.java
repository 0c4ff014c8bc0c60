/*
 * Picks the versioned upgraders that apply when the database moves between two versions, then runs
 * them in ascending supportVersion order. The constructor fixes the old and new versions. upgrade
 * selects the objects whose needUpgrade accepts the old version, and create selects those whose
 * needCreate accepts the new version. Both paths then share executeUpgrader, which sorts the
 * selected objects and calls upgrade on each, so the create path also goes through upgrade.
 */
package cyrilix.dao.helper.upgrader;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import cyrilix.dao.helper.upgrader.versions.TTUpgraderBaseTime;
import cyrilix.dao.helper.upgrader.versions.VersionBookShortDetails;

/**
 * 升级数据库架构，新版本的实现通过增加 其他SchemeVersionUpgrader 的实现类来实现
 */
public class TTUpgraderBuilder implements SchemeUpgrader {

    /**
     * 旧版本
     */
    private int oldVersion;

    /**
     * 新版本
     */
    private int newVersion;

    public TTUpgraderBuilder(int oldVersion, int newVersion) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    /**
     * 升级数据库
     * @param db
     * @param connectionSource
     */
    @Override
    public void upgrade(SQLiteDatabase db, ConnectionSource connectionSource) {
        LinkedList<SchemeVersionUpgrader> upgraderList = findUpgraderList();
        executeUpgrader(upgraderList, db, connectionSource);
    }

    /**
     * 创建数据库
     * @param db
     * @param connectionSource
     */
    @Override
    public void create(SQLiteDatabase db, ConnectionSource connectionSource) {
        LinkedList<SchemeVersionUpgrader> upgraderList = findCreateList();
        // Creators are also run through their upgrade method, which for TTUpgraderBaseTime simply
        // calls create.
        executeUpgrader(upgraderList, db, connectionSource);
    }

    /**
     * 根据升级器链进行处理
     * @param upgraders
     * @param db
     * @param connectionSource
     */
    protected void executeUpgrader(LinkedList<SchemeVersionUpgrader> upgraders, SQLiteDatabase db, ConnectionSource connectionSource) {
        // A null or empty list means nothing applies, so the method returns before sorting.
        if (upgraders == null || upgraders.isEmpty()) {
            return;
        }
        // 升序排序，版本号低的先执行
        Collections.sort(upgraders, new SchemeUpgraderComparator());
        // 依次执行每个升级器
        SchemeVersionUpgrader upgrader;
        // poll removes each head, so the list that was passed in is empty afterwards.
        while ((upgrader = upgraders.poll()) != null) {
            upgrader.upgrade(db, connectionSource);
        }
    }

    /**
     * 查找需要执行的创建器(所有底层的创建器)
     *
     * @return
     */
    public LinkedList<SchemeVersionUpgrader> findCreateList() {
        LinkedList<SchemeVersionUpgrader> createList = new LinkedList<SchemeVersionUpgrader>();
        SchemeVersionUpgrader create_base_time = new TTUpgraderBaseTime();
        // needCreate is true when supportVersion <= newVersion. For example, supportVersion 5 with
        // newVersion 7 selects it, while newVersion 4 does not.
        if (create_base_time.needCreate(newVersion)) {
            createList.add(create_base_time);
        }
        return createList;
    }

    /**
     * 查找需要执行的升级器(所有底层的升级器)
     *
     * @return
     */
    public LinkedList<SchemeVersionUpgrader> findUpgraderList() {
        LinkedList<SchemeVersionUpgrader> upgraderList = new LinkedList<>();
        SchemeVersionUpgrader upgrader_v2_0 = new VersionBookShortDetails();
        // needUpgrade is true when supportVersion > oldVersion. For example, oldVersion 4 against
        // supportVersion 5 selects it, while oldVersion 5 skips it, so a schema already at that
        // version is left alone.
        if (upgrader_v2_0.needUpgrade(oldVersion)) {
            upgraderList.add(upgrader_v2_0);
        }
        return upgraderList;
    }

    /**
     * 比较器
     */
    static class SchemeUpgraderComparator implements Comparator<SchemeVersionUpgrader> {

        @Override
        public int compare(SchemeVersionUpgrader lhs, SchemeVersionUpgrader rhs) {
            // Uses explicit comparisons rather than subtraction, so large version numbers cannot
            // overflow and flip the sign.
            return lhs.supportVersion() > rhs.supportVersion() ? 1 : lhs.supportVersion() < rhs.supportVersion() ? -1 : 0;
        }
    }
}
