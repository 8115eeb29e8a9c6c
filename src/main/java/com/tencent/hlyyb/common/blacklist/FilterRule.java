/*
 * Matches a dash-separated rule of five fields against apiVer, manu, model, osVersion and
 * regionCode, reading missing trailing fields as all. Each flag is true only on an exact field
 * match. matches turns false when any field differs and is not all. Example: rule 23-all with
 * apiVer 23 sets intMatch and keeps matches true.
 */
package com.tencent.hlyyb.common.blacklist;

final class FilterRule {
	public String rule;
	private String[] parts;
	public boolean matches = true;

	public boolean intMatch = false;
	public boolean brandMatch = false;
	public boolean modelMatch = false;
	public boolean osMatch = false;
	public boolean countryMatch = false;

	public FilterRule(ConfigSource source, String rule, int apiVer, String manu, String model, String osVersion, String regionCode) {
		this.rule = rule;
		String[] split = rule.split("-");
		if (split.length < 5) {
			parts = new String[]{"all", "all", "all", "all", "all"};

			for (int i = 0; i < split.length; i++) {
				parts[i] = split[i];
			}
		} else {
			parts = split;
		}

		intMatch = matchPart(0, "" + apiVer);
		brandMatch = matchPart(1, manu);
		modelMatch = matchPart(2, model);
		osMatch = matchPart(3, osVersion);
		countryMatch = matchPart(4, regionCode);

		parts = null;
	}

	private boolean matchPart(int part, String value) {
		boolean isMatched = false;
		if (parts.length >= part + 1) {
			isMatched = parts[part].equals(value);
			if (!isMatched && !parts[part].equals("all")) {
				matches = false;
			}
		}

		return isMatched;
	}
}
