/*
 * Holds one push message both as an ORM row and as a Parcelable, so the same object can be saved
 * to the DB and passed between Android components. The Parcel constructor and writeToParcel mirror
 * each other field for field, and CREATOR plugs that constructor into unparcelling. All pinning
 * fields are strings, so any comparison of dates or hours has to parse them first.
 */
package cn.aldevia.workgo.domain.apply;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A push message kept in the DB (MyReceiver saves it, MessageManager lists it). userId is stored in
 * the column "_userId"; 0 means the message was received while nobody was signed in.
 * Parcelable contract: writeToParcel and the Parcel constructor handle the same fields in the same
 * order.
 */
@Table("message")
public class Message implements Parcelable {
    /**
     * The ORM assigns this on insert, so a message that has not been saved yet holds 0.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("_id")
    private long id;
    @Column("_userId")
    private long userId;
    private String title;
    private String content;
    private String icon;
    /**
     * Receive time in ms.
     */
    private long time;
    private String parkId;
    private boolean showItemTitle;
    /**
     * "1" when the push came from the operator.
     */
    private String pushFrom;
    /**
     * "1" when the operator pinned the message.
     */
    private String isTop;
    /**
     * Pinned period, ms since the epoch as text.
     */
    private String topStartDate;
    private String topEndDate;
    /**
     * Hours of the day (0-23, as text) between which a pinned message is shown first.
     */
    private String topStartTime;
    private String topEndTime;
    private String openType;
    private String openTypeMsg;

    public Message() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one method
     * must go at the same place in the other, or every later value is read into the wrong field.
     */
    protected Message(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        title = in.readString();
        content = in.readString();
        icon = in.readString();
        time = in.readLong();
        parkId = in.readString();
        // showItemTitle travels as an int, and any nonzero value reads back as true.
        showItemTitle = in.readInt() != 0;
        pushFrom = in.readString();
        isTop = in.readString();
        topStartDate = in.readString();
        topEndDate = in.readString();
        topStartTime = in.readString();
        topEndTime = in.readString();
        openType = in.readString();
        openTypeMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // id is written too, so an unparcelled copy keeps the key of the same DB row.
        parcel.writeLong(id);
        parcel.writeLong(userId);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(icon);
        parcel.writeLong(time);
        parcel.writeString(parkId);
        parcel.writeInt(showItemTitle ? 1 : 0);
        parcel.writeString(pushFrom);
        parcel.writeString(isTop);
        parcel.writeString(topStartDate);
        parcel.writeString(topEndDate);
        parcel.writeString(topStartTime);
        parcel.writeString(topEndTime);
        parcel.writeString(openType);
        parcel.writeString(openTypeMsg);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name when it unparcels a Message; newArray backs typed
     * arrays of them.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel parcel) {
            return new Message(parcel);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * id has no setter, so it comes only from the ORM or from a parcel.
     */
    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * parkId, showItemTitle, openType and openTypeMsg have setters but no getters here; they are
     * still carried through the parcel.
     */
    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public void setShowItemTitle(boolean showItemTitle) {
        this.showItemTitle = showItemTitle;
    }

    public String getPushFrom() {
        return pushFrom;
    }

    public void setPushFrom(String pushFrom) {
        this.pushFrom = pushFrom;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getTopStartDate() {
        return topStartDate;
    }

    public void setTopStartDate(String topStartDate) {
        this.topStartDate = topStartDate;
    }

    public String getTopEndDate() {
        return topEndDate;
    }

    public void setTopEndDate(String topEndDate) {
        this.topEndDate = topEndDate;
    }

    public String getTopStartTime() {
        return topStartTime;
    }

    public void setTopStartTime(String topStartTime) {
        this.topStartTime = topStartTime;
    }

    public String getTopEndTime() {
        return topEndTime;
    }

    public void setTopEndTime(String topEndTime) {
        this.topEndTime = topEndTime;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setOpenTypeMsg(String openTypeMsg) {
        this.openTypeMsg = openTypeMsg;
    }
}
