/*
 * Holds a booking comment's text and type, mapped by Gson through CommentText and CommentType.
 * Gson matches the enum by constant name, or by @SerializedName on its constants. A value that
 * matches no constant leaves commentType null instead of failing the parse.
 */
package br.com.cyteno.model.bean.bws;

import br.com.cyteno.model.bean.bws.enums.BWSCommentTypeEnum;

import com.google.gson.annotations.SerializedName;

/**
 * Comentario da reserva.
 */
public class BWSBookingCommentBean {

    @SerializedName("CommentText")
    private String commentText;

    @SerializedName("CommentType")
    private BWSCommentTypeEnum commentType;

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public BWSCommentTypeEnum getCommentType() {
        return commentType;
    }

    public void setCommentType(BWSCommentTypeEnum commentType) {
        this.commentType = commentType;
    }

}
