/*
 * Expects parse to throw PsiException for a null PSI, an empty PSI, and XML whose root element is
 * user, not psi.
 */
package com.torvatec.tetis.eba.psi;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PsiParserTest {

	@Test
	void rejectsEmptyPsiAndForeignRoot() {
		assertThrows(PsiException.class, () -> new PsiParser(null).parse());
		assertThrows(PsiException.class, () -> new PsiParser("").parse());
		assertThrows(PsiException.class, () -> new PsiParser("<user id=\"jdoe\" name=\"Jane Doe\"/>").parse());
	}
}
