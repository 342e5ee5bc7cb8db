/*
 * Lists four assignment states; the comments give each constant's ordinal.
 */
package com.mobile.tiaa.cref.model;

public enum AssignStatus
{
	// CONSTANT   // ORDINAL VALUE
	ORPHAN,//     - 0
	UNASSIGNED,// - 1
	ASSIGNED,//   - 2
	NON_IAS;//    - 3

}
