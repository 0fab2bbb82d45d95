/*
 * Models one conversation entry from the chat API, along with two inner response types that Gson
 * fills: the list of chats and the result of creating a chat with its messages. Server flags are
 * kept as strings, and isCallDisabled treats only "1" as set. Setters for the unread count, last
 * message and its date let callers update a chat in place. The Parcel constructor mirrors
 * writeToParcel field for field.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Chat implements Parcelable {
	
	/**
	 * Does not extend BasicResponse; success() is read from its own int field and is true only
	 * when that value is exactly 1.
	 */
	public class ChatListResponse{
		
		@SerializedName("chat-list")
		ArrayList<Chat> chatList;
		
		int success;
		
		public boolean success(){
			return this.success==1;
		}
		
		public ArrayList<Chat> getResult(){
			return chatList;
		}
	}
	
	/**
	 * Carries the created chat under "chat" and its messages under "message-list".
	 */
	public class ChatCreateResponse extends BasicResponse{
		
		@SerializedName("chat")
		Chat chat;
		
		@SerializedName("message-list")
		ArrayList<Message> messageList;
		
		public ArrayList<Message> getMessageList(){
			return this.messageList;
		}
		
		public Chat getChat(){
			return this.chat;
		}
		
	}
	
	String cid;
	String name;
	String phone;
	int    unread;
	
	@SerializedName("image-url")
	String imageUrl;

	@SerializedName("last-message")
	String lastMessage;
	
	@SerializedName("last-message-date")
	String lastMessageDate;
	
	/**
	 * Kept as a string; isCallDisabled treats "1" as disabled and anything else, including null,
	 * as enabled.
	 */
	@SerializedName("business_calldisabled")
	String  callDisabled;
	
	String sid;

	String business_visible;
	String business_instant_order_enabled;
	
	public Chat() {
	}

	public String getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public int getUnread() {
		return unread;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public boolean isCallDisabled() {
		// The null check comes first so a missing flag yields false instead of a
		// NullPointerException.
		return callDisabled!=null && this.callDisabled.contentEquals("1");
	}

	/**
	 * Parses lastMessageDate as "yyyy-MM-dd" and returns it as "dd/MM/yy". A null or unparsable
	 * value is swallowed and returns an empty string.
	 */
	public String getLastMessageDate() {
		String result = "";
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yy");
			
			Calendar date = Calendar.getInstance();
			date.setTime(sdf1.parse(lastMessageDate));
			result = sdf2.format(date.getTime());
		}catch (Exception e){
		}
		return result;
	}

	public void setUnread(int unread){
		this.unread=unread;
	}

	public void setLastMessage(String lastMessage){
		this.lastMessage = lastMessage;
	}

	/**
	 * getLastMessageDate can show this value only if it starts with a "yyyy-MM-dd" date.
	 */
	public void setLastMessageDate(String lastMessageDate){
		this.lastMessageDate = lastMessageDate;
	}


	public String getBusiness_visible() {
		return business_visible;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads the eleven fields in the same order that writeToParcel writes them, with unread as the
	 * only int.
	 */
	protected Chat(Parcel in) {
		cid = in.readString();
		name = in.readString();
		phone = in.readString();
		unread = in.readInt();
		imageUrl = in.readString();
		lastMessage = in.readString();
		lastMessageDate = in.readString();
		callDisabled = in.readString();
		sid = in.readString();
		business_visible = in.readString();
		business_instant_order_enabled = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cid);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeInt(unread);
		dest.writeString(imageUrl);
		dest.writeString(lastMessage);
		dest.writeString(lastMessageDate);
		dest.writeString(callDisabled);
		dest.writeString(sid);
		dest.writeString(business_visible);
		dest.writeString(business_instant_order_enabled);
	}

	public static final Creator<Chat> CREATOR = new Creator<Chat>() {
		@Override
		public Chat createFromParcel(Parcel in) {
			return new Chat(in);
		}
		
		@Override
		public Chat[] newArray(int size) {
			return new Chat[size];
		}
	};

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getBusiness_instant_order_enabled() {
		return business_instant_order_enabled;
	}

	public void setBusiness_instant_order_enabled(String business_instant_order_enabled) {
		this.business_instant_order_enabled = business_instant_order_enabled;
	}
}
