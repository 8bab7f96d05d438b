/*
 * Pairs the text of a comment with a session id through plain accessors; neither field has a
 * @SerializedName, so their keys follow the field names.
 */
package br.com.cyteno.model.bean.webservice.request;

public class SaveCommentInBookingRequest {

    private String commentText;
    private String sessionId;

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
