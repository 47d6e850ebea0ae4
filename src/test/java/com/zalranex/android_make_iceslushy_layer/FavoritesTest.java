/*
 * Robolectric tests of the favorites screen: drinks saved from the drink screen become PNG files
 * in the favorites folder, are shown as pages of a PageControl, and are removed through a confirm
 * dialog. saved() reads that folder so tests can match pages to files. Each test sets the driver
 * field d before calling openFavorites or delete.
 */
package com.zalranex.android_make_iceslushy_layer;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.scene.HomeScene;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.PageControl;
import com.zalranex.android_make_iceslushy.GameDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	private GameDriver d;

	/**
	 * A missing folder makes listFiles return null, which is mapped to an empty array so it counts
	 * as zero files. Sorting by name keeps index order stable for comparisons with pages.
	 */
	private File[] saved() {
		File[] f = new File(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH).listFiles((dir, name) -> name.endsWith(".png"));
		if (f == null) return new File[0];
		Arrays.sort(f);
		return f;
	}

	/**
	 * Fails the test unless the top layer is a FavoriteLayer with a PageControl child; returns the
	 * first such child.
	 */
	private PageControl openFavorites() {
		d.tap("btn_favorite.png");
		assertTrue(d.top() instanceof FavoriteLayer);
		for (Node n : d.top().getChildren()) if (n instanceof PageControl) return (PageControl) n;
		throw new AssertionError("no pages");
	}

	/**
	 * Taps the close image, which asks for confirmation, then answers with the given button image.
	 */
	private void delete(String answer) {
		d.tap("ui02_btn_close.png");
		d.tap(answer);
	}

	@Test
	public void drinksSavedFromTheDrinkScreenArePagesThatCanBeDeleted() throws Exception {
		d = GameDriver.start();
		d.toDecoration();
		d.tap("ui02_btn_next.png");
		for (int i = 0; i < 2; i++) {
			d.tap("ui02_btn_save.png");
			d.tap("btn_yes.png");
			Thread.sleep(5); // files are named by wall-clock ms
		}
		File[] files = saved();
		assertEquals(2, files.length);
		d.tap("ui02_btn_home.png");
		d.tap("btn_yes.png");
		assertTrue(d.waitFor(() -> d.find("btn_favorite.png") != null, 3000));

		PageControl pages = openFavorites();
		assertEquals(2, pages.getPageCount());
		// Page 1 shows the second sorted file, addressed by its absolute path.
		assertEquals(files[1].getAbsolutePath(), GameDriver.image(pages.getPage(1).getChildren().get(0)));
		Node deleteBtn = d.need("ui02_btn_close.png");
		// A 50 px leftward move hides the delete button and scales page 0 to 1.1 mid-drag.
		// Releasing at x 100 lands on page 1, scaled 1.2, with page 0 back at 1 and the button
		// shown again.
		d.touch(MotionEvent.ACTION_DOWN, 300, 400);
		d.touch(MotionEvent.ACTION_MOVE, 250, 400);
		assertFalse(deleteBtn.isVisible());
		assertEquals(1.1f, pages.getPage(0).getScale(), 0.01);
		d.touch(MotionEvent.ACTION_MOVE, 100, 400);
		d.touch(MotionEvent.ACTION_UP, 100, 400);
		assertEquals(1, pages.getCurrentPage());
		assertEquals(1.2f, pages.getPage(1).getScale(), 0.01);
		assertEquals(1f, pages.getPage(0).getScale(), 0.01);
		assertTrue(deleteBtn.isVisible());

		// Deleting while on page 1 removes files[1] only; a second delete empties the folder and
		// takes the delete button away.
		delete("btn_yes.png");
		assertEquals(1, pages.getPageCount());
		assertArrayEquals(new File[] { files[0] }, saved());
		delete("btn_yes.png");
		assertEquals(0, pages.getPageCount());
		assertEquals(0, saved().length);
		assertNull(d.find("ui02_btn_close.png"));
		d.tap("ui02_btn_back.png");
		assertTrue(d.scene() instanceof HomeScene);
	}

	@Test
	public void anEmptyFolderHasNoDeleteButtonAndNoKeepsThePicture() throws Exception {
		d = GameDriver.start();
		PageControl pages = openFavorites();
		assertEquals(0, pages.getPageCount());
		assertNull(d.find("ui02_btn_close.png"));
		d.back();
		assertTrue(d.scene() instanceof HomeScene);

		File dir = new File(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH);
		// mkdirs returns true only when the folder did not exist, so opening an empty favorites
		// screen created no folder.
		assertTrue(dir.mkdirs());
		try (FileOutputStream out = new FileOutputStream(new File(dir, "1.png"))) {
			Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pages = openFavorites();
		assertEquals(1, pages.getPageCount());
		// Answering no keeps both the page and the file on disk.
		delete("btn_no.png");
		assertEquals(1, pages.getPageCount());
		assertEquals(1, saved().length);
		d.need("ui02_btn_close.png");
	}
}
