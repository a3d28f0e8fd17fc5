/*
 * Adds nothing of its own: a no-argument constructor over MatchQuestionFragment, marked Labeled.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.assessment.mtf;

import unnamed.MatchQuestionFragment;
import unnamed.Labeled;

public class MtfFragment extends MatchQuestionFragment implements Labeled {

	public MtfFragment() {

	}
}
