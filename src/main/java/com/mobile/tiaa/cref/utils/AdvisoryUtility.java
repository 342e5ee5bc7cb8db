package com.mobile.tiaa.cref.utils;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.AssignStatus;
import com.mobile.tiaa.cref.model.ParticipantInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class contains Advisory specific code
 */
public class AdvisoryUtility
{

	/**
	 * Matched with contains() on job titles, so any title holding this text joins the team, e.g.
	 * "Sr. Wealth Management Advisor II".
	 */
	private static final String teamWMA = "Wealth Management Advisor";

	/**
	 * Also a prefix key in isValuePresent: any value starting with this text is compared as
	 * exactly this text.
	 */
	private static final String WMA = "Wealth Management Advisor";

	private static final String dirWMA = "Dir, Wealth Management";

	private static final String activeEmploymentStatus = "A";

	/**
	 * Matched as whole values, ignoring case, against the position type in constructAdvisoryTeam.
	 */
	private static final String[] positionTypes = new String[] {

	"WM - Advisor Director",
			"WM - AWMA",
			"WM - CR Specialist",
			"WM - Portfolio Manager",
			"WM - Relationship Manager",
			"WM - Trust Administrator",
			"WM - Wealth Management Advisor",
			"WM - WMA",

	};

	private static final String[] pamTrustEmployees = new String[] {

	"WM - Portfolio Manager", "WM - Trust Administrator" };

	private static final String[] jobTitles = new String[] {

	"Sr. Wealth Management Advisor", "Wealth Management Director",
			"Client Relationship Consultant",
			"Associate Wealth Management Ad",
			"Associate Wealth Mgmt Advisor",
			"Dir, Wealth Management",
			"Independent Assoc WM Advisor",
			"Independent Associate Wealth M",
			"Sr Wealth Mgmt Advisor",
			"Sr WM Client Relationship Cons",
			"Wealth Management",
			"Wealth Management Advisor",
			"Wealth Management Client Relat",
			"Wealth Management Consultant",
			"Wealth Managment Client Relati",
			"Wealth Planning Specialist",
			"WM Client Relationship Conslt",
			"WM Relationship Manager"

	};

	/**
	 * Narrower than positionTypes for email recipients: directors, portfolio managers,
	 * relationship managers and trust administrators are left out.
	 */
	private static final String[] toPositionTypes = new String[] {

	"WM - AWMA",
			"WM - CR Specialist",
			"WM - Wealth Management Advisor",
			"WM - WMA",

	};

	private static final String[] toJobTitle = new String[] {

	"Sr. Wealth Management Advisor",
			"Client Relationship Consultant",
			"Associate Wealth Management Ad",
			"Associate Wealth Mgmt Advisor",
			"Independent Assoc WM Advisor",
			"Independent Associate Wealth M",
			"Sr Wealth Mgmt Advisor",
			"Sr WM Client Relationship Cons",
			"Wealth Management",
			"Wealth Management Advisor",
			"Wealth Management Client Relat",
			"Wealth Management Consultant",
			"Wealth Managment Client Relati",
			"WM Client Relationship Conslt"

	};

	/**
	 * Compared exactly and case-sensitively with the advisor's assignment status.
	 */
	private static final String[] invalidAssignmentStatus = new String[] {

	"WM Unassigned",
			"WMG Pool Mgt - Unassigned",
			"FCG Assigned",
			"AIS Assigned",
			"WMCC Support",
			"WM Departed Advisor"

	};

	private static final String ccPosType = "Administrative Assistant";

	/**
	 * This method iterates over received list of advisors and keeps those
	 * whose role, position type or job title belongs to the advisory team
	 * 
	 * @param advisors
	 * @return advisorsTeam sorted list of advisory team members
	 */
	public static ArrayList<Advisor> constructAdvisoryTeam(ArrayList<Advisor> advisors)
	{

		ArrayList<Advisor> advisorsTeam = new ArrayList<Advisor>();

		// Null or empty input yields an empty list, never null.
		if (!NullChecker.isNullOrEmpty(advisors))
		{

			for (Advisor advisor : advisors)
			{

				String advPositionType = advisor.getPositionType();
				String advJobTitle = advisor.getJobTitle();

				if (!NullChecker.isNullOrEmpty(advPositionType))
				{
				}

				// A primary advisor is kept only for an assigned participant. An unassigned
				// primary is dropped and never tested against position type or job title.
				if (("primary".equalsIgnoreCase(advisor.getRole())))
				{

					if (isAssignedUser())
					{

						advisorsTeam.add(advisor);
					}
				}

				else if (isValuePresent(advPositionType, positionTypes))
				{

					advisorsTeam.add(advisor);

				}

				else if (advPositionType != null && advPositionType.contains(ccPosType))
				{

					advisorsTeam.add(advisor);

				} else if (!NullChecker.isNullOrEmpty(advJobTitle))
				{

					// Job titles are tried only after the role and the position type have not
					// matched.
					if (isValuePresent(advJobTitle, jobTitles))
					{
						advisorsTeam.add(advisor);
					} else if (advJobTitle.contains(teamWMA))
					{
						advisorsTeam.add(advisor);
					} else if (advJobTitle.contains(dirWMA))
					{
						advisorsTeam.add(advisor);

					} else if (advJobTitle.contains(ccPosType))
					{

						advisorsTeam.add(advisor);

					}
				}
			}
		}
		//sort Primary and Secondary Team
		Collections.sort(advisorsTeam);

		return advisorsTeam;
	}

	/**
	 * Builds the advisory team and returns it sorted. If
	 * <code> listOfAdvisors </code> yields no team members then an empty list
	 * is returned
	 * 
	 * @param listOfAdvisors
	 * @return
	 */
	public static ArrayList<Advisor> constructPrimaryAndCoverageTeam(ArrayList<Advisor> listOfAdvisors)
	{
		ArrayList<Advisor> advisorTeam = constructAdvisoryTeam(listOfAdvisors);

		if (NullChecker.isNullOrEmpty(advisorTeam))
		{
			return new ArrayList<Advisor>();
		}

		// A new list is returned, so callers never share the list built by constructAdvisoryTeam.
		ArrayList<Advisor> fullTeam = new ArrayList<Advisor>();

		for (Advisor advisor : advisorTeam)
		{
			fullTeam.add(advisor);
		}
		Collections.sort(fullTeam);

		return fullTeam;
	}

	/**
	 * Returns the advisors with a valid email whose position type or job title
	 * qualifies them as email recipients, sorted. If
	 * <code> listOfAdvisors </code> is <code>null</code> or empty list then an
	 * empty list is returned
	 * 
	 * @param listOfAdvisors
	 * 
	 * @return
	 */
	public static ArrayList<Advisor> constructPrimaryAndCoverageTeamEmail(List<Advisor> listOfAdvisors)
	{
		if (NullChecker.isNullOrEmpty(listOfAdvisors))
		{
			return new ArrayList<Advisor>();
		}

		ArrayList<Advisor> fullTeam = new ArrayList<Advisor>();

		for (Advisor advisor : listOfAdvisors)
		{

			// Advisors without a non-blank email are skipped, whatever their position or title.
			if (isValidEmail(advisor))
			{

				String advPositionType = advisor.getPositionType();
				String advJobTitle = advisor.getJobTitle();

				if (isValuePresent(advPositionType, toPositionTypes))
				{

					fullTeam.add(advisor);

				}

				else if (!NullChecker.isNullOrEmpty(advJobTitle))
				{

					if (isValuePresent(advJobTitle, toJobTitle))
					{

						fullTeam.add(advisor);

					}

					else if (!NullChecker.isNullOrEmpty(teamWMA))
					{
						if (advJobTitle.contains(WMA))
						{

							fullTeam.add(advisor);

						}
					}

				}
			}
		}

		Collections.sort(fullTeam);
		return fullTeam;
	}

	/**
	 * Returns the advisors, other than the primary advisor, with a valid email
	 * who are admin assistants, WMAs when the primary advisor is a CRC, or
	 * CRCs, sorted. If <code> listOfAdvisors </code> is <code>null</code> or
	 * empty list then an empty list is returned
	 * 
	 * @param listOfAdvisors
	 * @param primaryAdvisor
	 * 
	 * @return
	 */
	public static ArrayList<Advisor> constructPrimaryAndCoverageTeamForCC(
			List<Advisor> listOfAdvisors, Advisor primaryAdvisor)
	{
		if (NullChecker.isNullOrEmpty(listOfAdvisors))
		{
			return new ArrayList<Advisor>();
		}

		// Computed once. WMAs are copied only when the primary advisor's title starts with "Client
		// Relationship Cons".
		boolean isPrimaryInCRC = isCRC(primaryAdvisor);
		ArrayList<Advisor> fullTeam = new ArrayList<Advisor>();

		// Reference comparison: only the primaryAdvisor instance itself is excluded, not an equal
		// copy. The if below is the whole loop body.
		for (Advisor advisor : listOfAdvisors)

			if (advisor != primaryAdvisor && isValidEmail(advisor)
					&& (isAssistant(advisor.getPositionType(), advisor.getJobTitle())

							|| (isPrimaryInCRC && "WM - WMA".equalsIgnoreCase(advisor.getPositionType()))

							|| (!NullChecker.isNullOrEmpty(advisor.getJobTitle()) && advisor.getJobTitle().startsWith(
									"Client Relationship Cons"))))
			{

				fullTeam.add(advisor);
			}

		Collections.sort(fullTeam);
		return fullTeam;
	}

	public static boolean isAssignedUser()
	{

		// A missing participant counts as assigned; only a known status other than ASSIGNED
		// returns false.
		ParticipantInfo participantInfo = TiaaCrefDataHandler.getInstance().getParticipantInfo();

		boolean isAssignedUser;

		if (participantInfo != null && (participantInfo.getAssignStatus() != AssignStatus.ASSIGNED))
		{
			isAssignedUser = false;
		} else
		{
			isAssignedUser = true;

		}

		return isAssignedUser;
	}

	public static boolean isAssistant(String positionType, String jobTitle)
	{

		boolean isAssistant;

		// The position type must equal the text, ignoring case; the job title only has to contain
		// it, case-sensitively.
		if (("Administrative Assistant".equalsIgnoreCase(positionType)) || (jobTitle != null
				&& jobTitle.contains("Administrative Assistant")))
		{

			isAssistant = true;
		} else
			isAssistant = false;

		return isAssistant;
	}

	/**
	 * This method checks if the received advisor is CRC Team
	 * 
	 * @return
	 */

	private static boolean isCRC(Advisor advisor)
	{

		boolean isCRC;

		// Prefix match, so titles such as "Client Relationship Consultant" count. A null advisor
		// gives false.
		if (advisor != null && !NullChecker.isNullOrEmpty(advisor.getJobTitle())
				&& advisor.getJobTitle().startsWith("Client Relationship Cons"))
		{

			isCRC = true;

		} else

			isCRC = false;

		return isCRC;
	}

	/**
	 * This method checks that the assignment status of a given advisor is not
	 * one of the invalid assignment statuses
	 * 
	 * @param advisor
	 *            instance
	 * @return true if advisor can be included
	 */
	private static boolean isValidAssignmentStatus(Advisor advisor)
	{

		// An advisor with no assignment status is treated as valid.
		if (NullChecker.isNullOrEmpty(invalidAssignmentStatus) || advisor.getAssignmentStatus() == null)
		{
			return true;
		}

		String advisorStatus = advisor.getAssignmentStatus();

		for (String status : invalidAssignmentStatus)
		{
			if (advisorStatus.equals(status))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Validate the email passed.
	 * 
	 * @param advisor
	 *            , the input Advisor
	 * @return true if the advisor has a non-blank email
	 */
	public static boolean isValidEmail(Advisor advisor)
	{

		// Whitespace-only emails count as missing.
		if (advisor.getEmail() == null || NullChecker.isNullOrEmpty(advisor.getEmail().trim()))
		{
			return false;

		} else
		{
			return true;

		}

	}

	private static boolean isValuePresent(String positonType, String[] positonTypes)
	{
		boolean isValuePresent = false;
		// A null or empty value or list returns false.
		if (!NullChecker.isNullOrEmpty(positonType) && !NullChecker.isNullOrEmpty(positonTypes))
		{
			// Example: "Wealth Management Advisor - Sr" is rewritten to "Wealth Management
			// Advisor" before matching, so it hits that entry. This prefix test is case-sensitive,
			// but the list comparison is not.
			if (positonType.startsWith(WMA))
			{
				positonType = WMA;
			}
			for (String ptType : positonTypes)
			{
				if (ptType.equalsIgnoreCase(positonType))
				{
					isValuePresent = true;
					break;
				}

			}
		}
		return isValuePresent;

	}

	private static boolean isWMA(Advisor advisor)
	{

		boolean isWMA;

		if (advisor != null
				&& !NullChecker.isNullOrEmpty(advisor.getPositionType())
				&& ("WM - WMA".equals(advisor.getPositionType()) || "WM - WPS"
						.equals(advisor.getPositionType())))
		{
			isWMA = true;
		} else

			isWMA = false;

		return isWMA;
	}

	/**
	 * Keeps the active advisors with a valid assignment status and maps their
	 * profiles based on role or position type
	 * 
	 * @param advisors
	 * @return validated advisors list
	 */
	public static ArrayList<Advisor> mapAdvisorDetailsList(ArrayList<Advisor> advisors)
	{
		ArrayList<Advisor> advisoryTeam = new ArrayList<Advisor>();

		if (!NullChecker.isNullOrEmpty(advisors))
		{
			boolean isValidAssignmentStatus;

			for (Advisor advioser : advisors)
			{

				isValidAssignmentStatus = isValidAssignmentStatus(advioser);


				// Only advisors with employment status "A" (any case) and a status outside
				// invalidAssignmentStatus are kept.
				if (advioser != null && advioser.getEmploymentStatus() != null
						&& isValidAssignmentStatus && activeEmploymentStatus.equalsIgnoreCase(advioser.getEmploymentStatus()))
				{


					// Admin and manager roles overwrite the caller's Advisor position type. A
					// primary advisor is never mapped by position, even when it is skipped for an
					// unassigned participant.
					if ("primary".equalsIgnoreCase(advioser.getRole()))
					{
						if (isAssignedUser())
						{
							mapAdvisorProfiles(advisoryTeam, advioser, null);
						}
						continue;

					} else if ("admin".equalsIgnoreCase(advioser.getRole()))
					{
						mapAdvisorProfiles(advisoryTeam, advioser, "Administrative Assistant");
						continue;

					} else if ("manager".equalsIgnoreCase(advioser.getRole()))
					{
						mapAdvisorProfiles(advisoryTeam, advioser, "WM - Manager");
						continue;
					}

					else if (advioser.getPositionType() != null)
					{
						// Advisors with any other role and no position type are dropped.
						mapProfileBasedOnPosition(advisoryTeam, advioser);
					}

				}

			}
		}
		return advisoryTeam;
	}

	/**
	 * @param advisorList
	 *            the advisorList to add to
	 * @param givenAdvisor
	 *            Advisor instance
	 * @param roleType
	 *            role type to be set as position type. If it is
	 *            <code>null</code>, then it is ignored and the existing
	 *            position type will be used
	 */
	private static void mapAdvisorProfiles(List<Advisor> advisorList, Advisor givenAdvisor, String roleType)
	{

		/* Set the proper Role type if required. */
		if (roleType != null)
		{
			// Changes the passed advisor in place; that same instance goes into the list.
			givenAdvisor.setPositionType(roleType);
		}

		advisorList.add(givenAdvisor);

	}

	/**
	 * The advisor details to be mapped based on the position type
	 * 
	 * @param advisoryTeam
	 * @param advisor
	 */
	private static void mapProfileBasedOnPosition(List<Advisor> advisoryTeam, Advisor advisor)
	{
		boolean isAdminOrManager = false;
		boolean isWPAmPm = false;
		boolean isWMACrc = false;
		String positionType = advisor.getPositionType();
		if ("WM - AWMA".equals(positionType) || "WM - Advisor Director".equals(positionType)
				|| "WM - CR Specialist".equals(positionType))
		{ // AWMA, Advisor Director and CR Specialist
			isAdminOrManager = true;
		} else if ("WM - Portfolio Manager".equals(positionType) || "WM - RVP".equals(positionType)
				|| "WM - Trust Administrator".equals(positionType))
		{ // Portfolio Manager, RVP and Trust Administrator
			isWPAmPm = true;

		}
		// The three flags are only ORed together, so which group matched does not change the
		// result. "WM - RVP" and "WM - WPS" qualify here although positionTypes does not list
		// them.
		isWMACrc = isWMA(advisor);
		if (isAdminOrManager || isWPAmPm || isWMACrc)
		{
			mapAdvisorProfiles(advisoryTeam, advisor, null);
		}
	}

}
