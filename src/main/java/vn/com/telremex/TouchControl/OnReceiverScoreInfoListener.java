/*
 * Single callback delivering a list of Integer values to its implementer.
 */
package vn.com.telremex.TouchControl;

import java.util.List;

public interface OnReceiverScoreInfoListener {
	public void OnReceiverScoreInfo(List<Integer> list);
}
