/*
 * Static helpers over the ContractionDao supplied by DaoFactory; when no DAO is available, each
 * helper does nothing or returns null. Records are identified by start time: adding skips an
 * entity whose start time is already stored, and deleting removes the first stored row with that
 * start time.
 */
package com.altetor.contraction.data;

import android.content.Context;

import com.altetor.contraction.data.ContractionDao.Properties;
import com.altetor.contraction.data.model.Contraction;

import java.util.List;

public class ContractionDaoExtend {

    public static void addContraction(Context context,Contraction contraction) {
        ContractionDao dao = DaoFactory.getContractionDao(context);
        if (dao != null) {
            // The duplicate check compares only StartTime, so a second contraction with an equal
            // start time is silently not inserted.
            Contraction findContraction = getContraction(dao, contraction);
            if (null == findContraction) {
                dao.insert(contraction);
            }
        }
    }

    public static void deleteContraction(Context context ,Contraction contraction){
        ContractionDao dao = DaoFactory.getContractionDao(context);
        if (dao != null) {
            Contraction findContraction = getContraction(dao, contraction);
            if (null != findContraction) {
                // The row found in the database is deleted, not the argument, so the argument
                // needs no id.
                dao.delete(findContraction);
            }

        }
    }


    public static List getAllContraction(Context context){
        ContractionDao dao = DaoFactory.getContractionDao(context);
        if (dao == null){
            return  null;
        }
        // Returns every contraction, newest start time first.
        return dao.queryBuilder().orderDesc(Properties.StartTime).list();
    }


    public static List getContractionByHour(Context context,Long lastTime){
        ContractionDao dao = DaoFactory.getContractionDao(context);
        if (dao == null){
            return  null;
        }
        // Keeps rows whose end time is strictly after lastTime. For example, lastTime = now −
        // 3,600,000 returns the contractions that ended within the last hour, newest first.
        return dao.queryBuilder().where(Properties.EndTime.gt(lastTime)).orderDesc(Properties.StartTime).list();
    }




    public static Contraction getContraction(ContractionDao contractionDao, Contraction contraction) {
        List<Contraction> contractionList = contractionDao.queryBuilder().
                where(Properties.StartTime.eq(contraction.getStartTime())).list();
        if (contractionList == null || contractionList.size() == 0) {
            return null;
        }
        // If several rows share the start time, only the first row returned is used.
        return contractionList.get(0);
    }

}
