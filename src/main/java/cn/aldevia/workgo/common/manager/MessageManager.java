/*
 * Stores pushed messages in the local database and returns a user's messages with pinned ones
 * first. A message counts as pinned only while it is official, flagged for pinning, inside its
 * date range and inside its hour window, so the list order depends on the moment it is sorted.
 * Saving a message notifies listeners with MainFragmentEvent(2) after the insert.
 */
package cn.aldevia.workgo.common.manager;

import cn.aldevia.workgo.common.eventbus.MainFragmentEvent;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.domain.apply.Message;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息管理类
 */
public class MessageManager {
    private static volatile MessageManager instance;

    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    private MessageManager() {
    }

    public void saveMessage(Message message) {
        // Inserted before the event is posted, so a listener that re-reads the list sees the new
        // row.
        DbManager.getInstance().insert(message);
        LogUtil.e("MessageManager", "message：" + message.getUserId());
        EventBus.getDefault().post(new MainFragmentEvent(2));
    }

    public List<Message> getMessageList(long userId) {
        List<Message> list = new ArrayList<>();
        // Rows with _userId 0 are returned for every user alongside that user's own rows.
        QueryBuilder<Message> qb = new QueryBuilder<>(Message.class)
                .whereEquals("_userId", 0)
                .whereAppendOr()
                .whereEquals("_userId", userId);
        list.addAll(DbManager.getInstance().getLiteOrm().query(qb));
        Collections.sort(list, new SortComparator());
        return list;
    }

    /**
     * 判断指定的消息是否属于置顶消息
     *
     * @param msg
     * @return
     */
    public boolean isTopMessage(Message msg) {
        if (msg.getPushFrom() == null ||
                msg.getIsTop() == null ||
                msg.getTopStartDate() == null ||
                msg.getTopEndDate() == null ||
                msg.getTopStartTime() == null
                || msg.getTopEndTime() == null) {
            return false;
        }
        // 推送消息来自与官方消息并且开启了置顶设置才有可能是置顶消息
        if (!msg.getPushFrom().equals("1") || !msg.getIsTop().equals("1")) {
            return false;
        }

        // 判断时间是否符合要求

        // 首先判断当前的时间毫秒数是否位于置顶期间
        long now = System.currentTimeMillis();
        // Date bounds are epoch milliseconds, as they are compared with currentTimeMillis, and
        // hour bounds are hour-of-day numbers; a non-numeric string throws NumberFormatException
        // here.
        long startDate = Long.valueOf(msg.getTopStartDate());
        long endDate = Long.valueOf(msg.getTopEndDate());
        int startHour = Integer.valueOf(msg.getTopStartTime());
        int endHour = Integer.valueOf(msg.getTopEndTime());
        // Start is inclusive and end exclusive: with startDate 1000 and endDate 2000, now 2000 is
        // already outside.
        if (now < startDate || now >= endDate) {
            return false;
        }
        // 获取当前时间的小时
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Both hours are inclusive: start 9, end 18 matches from 09:00 through 18:59 local time.
        if (hour >= startHour && hour <= endHour) {
            return true;
        }
        return false;
    }

    /**
     * Inner class so it can call isTopMessage on the enclosing manager. Example: a pinned message
     * at time 100 sorts before an unpinned one at 200; two unpinned messages at 100 and 200 put
     * 200 first.
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            int result = -1;
            Message msg1 = (Message) object1;
            Message msg2 = (Message) object2;

            boolean isTop1 = isTopMessage(msg1);
            boolean isTop2 = isTopMessage(msg2);

            if (isTop1 && !isTop2) {
                result = -1;
            } else if (!isTop1 && isTop2) {
                result = 1;
            } else if (isTop1 && isTop2) {
                // 置顶消息按推送时间降序
                result = Long.compare(msg2.getTime(), msg1.getTime());
            } else if (!isTop1 && !isTop2) {
                // 非置顶消息按时间降序
                result = Long.compare(msg2.getTime(), msg1.getTime());
            } else {
                result = Long.compare(msg2.getTime(), msg1.getTime());
            }
            return result;
        }
    }
}
