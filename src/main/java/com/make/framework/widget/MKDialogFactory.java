package com.make.framework.widget;

import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Builds the app's dialogs with one look: background image, text font, colour, size and width.
 * The setters only store values (the Application sets them before any GL context exists).
 */
public class MKDialogFactory {
	private static final MKDialogFactory INSTANCE = new MKDialogFactory();

	/** Image of the yes button. */
	public String btnPath;
	/** Image of the OK button. */
	public String btnOkPath;
	private String bgPath, canclePath, textStyle;
	private WYColor3B textColor;
	private float textWidth, textSize = 24, labelWidth, labelHeight;

	public static MKDialogFactory getInstance() {
		return INSTANCE;
	}

	public void setBgPath(String path) {
		bgPath = path;
	}

	public void setBtnPath(String path) {
		btnPath = path;
	}

	public void setBntCanclePath(String path) {
		canclePath = path;
	}

	public String getCanclePath() {
		return canclePath;
	}

	public void setOkPath(String path) {
		btnOkPath = path;
	}

	public void setDialog_text_color(WYColor3B color) {
		textColor = color;
	}

	public void setDialog_text_width(float width) {
		textWidth = width;
	}

	/** Font asset of the dialog texts. */
	public void setDialog_text_style(String fontAsset) {
		textStyle = fontAsset;
	}

	public void setLabelContenSize(float width, float height) {
		labelWidth = width;
		labelHeight = height;
	}

	public void setDialog_text_size(float size) {
		textSize = size;
	}

	/** A dialog with the background and texts but no buttons; the caller adds them. */
	public Dialog createDialog(String title, String message) {
		Dialog d = Dialog.make();
		if (bgPath != null) d.setBackground(Sprite.make(Texture2D.make(bgPath)));
		if (title != null) d.setTitle(makeLabel(title));
		if (message != null) {
			Label content = makeLabel(message);
			if (labelWidth > 0 && labelHeight > 0) content.setContentSize(labelWidth, labelHeight);
			d.setContent(content);
		}
		return d;
	}

	/** A plain dialog button showing the image (null for a null path). */
	/** A dialog with yes and no buttons: yes calls target's method(Object) with the dialog, no closes it. */
	public Dialog createYesNoDialog(String title, String msg, Object target, String method) {
		Dialog d = createDialog(title, msg);
		d.addTwoColumnsButton(makeButton(btnPath), Label.make(" "),
				new TargetSelector(target, method + "(Object)", new Object[] { d }),
				makeButton(getCanclePath()), Label.make(" "), null);
		return d;
	}

	public static Button makeButton(String imagePath) {
		return imagePath == null ? null : Button.make(Sprite.make(Texture2D.make(imagePath)), null, null, null);
	}

	private Label makeLabel(String text) {
		Label l = textStyle != null ? Label.make(text, textSize, textStyle) : Label.make(text, textSize);
		if (textColor != null) l.setColor(textColor);
		if (textWidth > 0) l.setLineWidth(textWidth);
		return l;
	}
}
