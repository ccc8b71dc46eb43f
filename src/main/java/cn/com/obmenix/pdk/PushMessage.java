/*
 * Carries one push message as a Serializable bean. The FIELD_ constants name its fields as
 * strings, MessageType and MessageStatus give the type and status values, and
 * buildupBroadcastAction4PushMessage forms a per-package broadcast action. Status is a plain int:
 * isUnread and isRead compare it, and read() moves it to READ. Any value other than 0 or 1 makes
 * both checks false.
 */
package cn.com.obmenix.pdk;

import java.io.Serializable;

/**
 * 发送指令使用的消息
 * 
 */
public class PushMessage implements Serializable {

	public static final String KEY_MESSAGE = "push_message";
	public static final String SUFFIX_ACTION_NEW_PUSH_MESSAGE = ".action.NEW_PUSH_MESSAGE";

	public static final String FIELD_ID = "id";
	public static final String FIELD_DEST_PKG = "destPkg";
	public static final String FIELD_MESSAGE_TYPE = "messageType";
	public static final String FIELD_SUMMARY = "summary";
	public static final String FIELD_MESSAGE = "message";
	public static final String FIELD_SEND_TIME = "sendTime";
	/**
	 * The field-name string is "uri" while the member that holds the value is attachmentUri.
	 * toString prints it under the same "uri" label.
	 */
	public static final String FIELD_URI = "uri";
	public static final String FIELD_MESSAGE_STATUS = "messageStatus";

	/**
	 * 
	 * 消息类型
	 * 
	 */
	public interface MessageType {
		/**
		 * 普通消息
		 */
		String MESSAGE = "message";
		/**
		 * 指令、信令
		 */
		String SIGNALING = "signaling";
	}

	/**
	 * 
	 * 消息状态
	 * 
	 */
	public interface MessageStatus {
		/**
		 * 未读
		 */
		int UNREAD = 0;
		/**
		 * 已读
		 */
		int READ = 1;
	}

	/**
	 * Appends the suffix to the package name, so each target package gets its own action. For
	 * example "com.example.app" gives "com.example.app.action.NEW_PUSH_MESSAGE". A null pkg yields
	 * "null.action.NEW_PUSH_MESSAGE" by string concatenation.
	 */
	public static final String buildupBroadcastAction4PushMessage(String pkg) {
		return pkg + SUFFIX_ACTION_NEW_PUSH_MESSAGE;
	}

	private String id;
	private String destPkg;
	private String messageType;
	private String summary;
	private String message;
	private String sendTime;
	private String attachmentUri;
	private String attachmentName;
	private int messageStatus;

	/**
	 * Takes attachmentName before attachmentUri, the reverse of the field declaration order, so
	 * callers passing both strings must keep this order.
	 */
	public PushMessage(String id, String destPkg, String messageType, String summary, String message, String sendTime,
			String attachmentName, String attachmentUri, int messageStatus) {
		this.id = id;
		this.destPkg = destPkg;
		this.messageType = messageType;
		this.summary = summary;
		this.message = message;
		this.sendTime = sendTime;
		this.attachmentName = attachmentName;
		this.attachmentUri = attachmentUri;
		this.messageStatus = messageStatus;
	}

	/**
	 * Leaves all strings null and messageStatus at 0, which equals MessageStatus.UNREAD, so a bare
	 * instance counts as unread.
	 */
	public PushMessage() {
	}

	public boolean isUnread() {
		return this.messageStatus == MessageStatus.UNREAD;
	}

	public boolean isRead() {
		return this.messageStatus == MessageStatus.READ;
	}

	/**
	 * Only moves the status to READ. Apart from setMessageStatus, no method here sets it back to
	 * UNREAD.
	 */
	public void read() {
		this.messageStatus = MessageStatus.READ;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDestPkg() {
		return destPkg;
	}

	public void setDestPkg(String destPkg) {
		this.destPkg = destPkg;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getAttachmentUri() {
		return attachmentUri;
	}

	public void setAttachmentUri(String attachmentUri) {
		this.attachmentUri = attachmentUri;
	}

	public int getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(int messageStatus) {
		this.messageStatus = messageStatus;
	}

	@Override
	public String toString() {
		// Fields are joined with CRLF line breaks, and attachmentName is not printed.
		String flag = "\r\n";
		StringBuilder sb = new StringBuilder();
		sb.append("id = " + id).append(flag).append("destPkg = " + destPkg).append(flag).append("summary = " + summary)
				.append(flag).append("message = " + message).append(flag).append("sendTime = " + sendTime).append(flag)
				.append("uri = " + attachmentUri).append(flag).append("messageType = " + messageType).append(flag)
				.append("messageStatus = " + messageStatus);
		return sb.toString();
	}
}
