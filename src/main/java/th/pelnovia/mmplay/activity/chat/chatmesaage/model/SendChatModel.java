/*
 * Holds one chat entry as five public strings. The adapter parses typeView to pick the row layout
 * and displays ms.
 */
package th.pelnovia.mmplay.activity.chat.chatmesaage.model;

public class SendChatModel {
    public String name,ms,id,typeView,typeMessage;

    public SendChatModel(String name, String ms, String id, String typeView,String typeMessage) {
        this.name = name;
        this.ms = ms;
        this.id = id;
        this.typeView = typeView;
        this.typeMessage = typeMessage;
    }
}
